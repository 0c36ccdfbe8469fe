/*
 * A ViewPager whose two touch callbacks catch any IllegalArgumentException thrown by the base
 * class, print its stack trace and report the event as not handled, so the app does not crash.
 */
package la.dxxd.dxxd.custom_views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**捕获触摸事件中抛出的IllegalArgumentException的viewpager*/

public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // On an exception this false default is returned, so the touch counts as not consumed.
        boolean result = false;
        try {
            result = super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false after an exception means the pager does not intercept, and the gesture
        // stays with the child views.
        boolean result = false;
        try {
            result = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return result;
    }
}
