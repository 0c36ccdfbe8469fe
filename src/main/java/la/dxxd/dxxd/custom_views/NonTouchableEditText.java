/*
 * An EditText that ignores touches on itself.
 */
package la.dxxd.dxxd.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class NonTouchableEditText extends EditText
{
    public NonTouchableEditText(Context context) {
        super(context);
    }

    public NonTouchableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonTouchableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for every event skips EditText's own touch handling, so touches neither
        // focus it nor move the cursor, and the event goes back to the parent.
        return false;
    }
}
