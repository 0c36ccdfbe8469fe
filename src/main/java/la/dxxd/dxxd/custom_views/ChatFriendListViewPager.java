/*
 * A ViewPager that claims a touch at its start only near the left or right screen edge, and leaves
 * later actions to ViewPager's own rules.
 */
package la.dxxd.dxxd.custom_views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ChatFriendListViewPager extends ViewPager
{
    public ChatFriendListViewPager(final Context context)
    {
        super(context);
    }

    public ChatFriendListViewPager(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event)
    {
        final int    width  = getResources().getDisplayMetrics().widthPixels;
        final double rightEdge = width * 0.9;

        boolean result = false;

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // only intercept touches starting near the left or right screen edge
                final int x = (int)event.getRawX();
                // getRawX is in screen coordinates, matching widthPixels, and width / 10 is
                // integer division, so on a 1080 px screen a down at x under 108 or above 972
                // (rightEdge, 90% of 1080) is intercepted.
                if (x < width / 10 || x > rightEdge)
                    result = true;
                break;

            default:
                result = super.onInterceptTouchEvent(event);
        }

        return result;
    }
}
