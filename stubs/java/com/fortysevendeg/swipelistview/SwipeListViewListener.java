// Stand-in for the SwipeListView library: what the list reports about its rows. Not the vendor's code.
package com.fortysevendeg.swipelistview;

/**
 * Only four callbacks; the library's interface also declares onStartOpen, onMove, onDismiss and
 * others.
 */
public interface SwipeListViewListener {
    void onOpened(int position, boolean toRight);

    void onClosed(int position, boolean fromRight);

    void onClickFrontView(int position);

    void onClickBackView(int position);
}
