/*
 * Checks that MyRadioButton's text colour follows its checked state. The attributes are built in
 * code rather than from a layout, and the button draws onto an offscreen bitmap.
 */
package la.dxxd.dxxd.custom_views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

import la.dxxd.dxxd.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The radio button takes its two text colours from the app's packaged styleable attributes. */
@RunWith(AppTestRunner.class)
public class MyRadioButtonTest {

    @Test
    public void drawsTextInTheColourOfItsCheckedState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(la.dxxd.dxxd.R.attr.checkedColor, "#FFFF0000")
                .addAttribute(la.dxxd.dxxd.R.attr.uncheckedColor, "#FF00FF00")
                .build();
        MyRadioButton button = new MyRadioButton(activity, attrs);
        // The colour is read after each draw, so the test also covers a colour that is applied
        // during drawing, not only one set when the state changes.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888));

        button.setChecked(true);
        button.draw(canvas);
        assertEquals(0xFFFF0000, button.getCurrentTextColor());

        // Unchecking afterwards shows that the colour switches back, not just that it starts out
        // right.
        button.setChecked(false);
        button.draw(canvas);
        assertEquals(0xFF00FF00, button.getCurrentTextColor());
    }
}
