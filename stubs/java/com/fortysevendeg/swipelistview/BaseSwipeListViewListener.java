// Stand-in for the SwipeListView library: a listener that ignores everything. Not the vendor's code.
package com.fortysevendeg.swipelistview;

public class BaseSwipeListViewListener implements SwipeListViewListener {

    @Override
    public void onOpened(int position, boolean toRight) {
    }

    @Override
    public void onClosed(int position, boolean fromRight) {
    }

    @Override
    public void onClickFrontView(int position) {
    }

    @Override
    public void onClickBackView(int position) {
    }
}
