/*
 * Observer contract for a custom scroll view that reports each scroll change.
 */
package la.dxxd.dxxd.interfaces;

import la.dxxd.dxxd.custom_views.MyScrollView;

/**
 * Told by MyScrollView each time it scrolls: the new and the old scroll position in px.
 */
public interface OnScrollChangedInterface {
    void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy);
}
