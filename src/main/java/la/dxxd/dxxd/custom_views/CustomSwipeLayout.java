/*
 * A SwipeRefreshLayout that hands mostly sideways drags to its children instead of intercepting
 * them for refresh.
 */
package la.dxxd.dxxd.custom_views;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomSwipeLayout extends SwipeRefreshLayout
{
    public CustomSwipeLayout(final Context context)
    {
        super(context);
    }

    public CustomSwipeLayout(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    float downX, downY;

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev)
    {
        // This first call lets the parent class see every action, including those answered false
        // below.
        super.onInterceptTouchEvent(ev);
        final int action = ev.getActionMasked();

        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return super.onInterceptTouchEvent(ev);

            case MotionEvent.ACTION_MOVE:
                // leave mostly horizontal moves to the children
                final float curX = ev.getX();
                final float curY = ev.getY();
                // For dx 30 and dy 40 the ratio is 0.75, above 0.5, so the child keeps the move,
                // while dx 10 and dy 40 give 0.25 and defer to super; a zero dy with zero dx gives
                // NaN, which also defers.
                final double ratio = Math.abs(curX - downX) / Math.abs(curY - downY);
                return !(ratio > 0.5) && super.onInterceptTouchEvent(ev);

            default:
                return false;
        }
    }
}
