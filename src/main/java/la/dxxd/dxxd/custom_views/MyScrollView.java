/*
 * A ScrollView that allows a fixed vertical overscroll and reports each scroll change to an
 * optional listener.
 */
package la.dxxd.dxxd.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import la.dxxd.dxxd.interfaces.OnScrollChangedInterface;

public class MyScrollView extends ScrollView
{
    private OnScrollChangedInterface scrollListener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChagedInterface(OnScrollChangedInterface listener)
    {
        this.scrollListener = listener;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                                   int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent)
    {
        // Replaces the caller's vertical limit with 200, so the content can be pulled up to 200 px
        // past either end; horizontal values pass through unchanged.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, 200, isTouchEvent);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Super runs first so the listener sees the new position; without a listener, scrolling
        // works as in a plain ScrollView.
        if (scrollListener != null)
        {
            this.scrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
