// Stand-in for the SwipeMenuListView library: builds the menu of a row. Not the vendor's code.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
