/*
 * A radio button that picks its text color on each draw from its checked state, using the
 * checkedColor and uncheckedColor attributes.
 */
package la.dxxd.dxxd.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RadioButton;

import la.dxxd.dxxd.R;

public class MyRadioButton extends RadioButton
{
    private int checkedColor;
    private int uncheckedColor;

    public MyRadioButton(final Context context)
    {
        super(context);
    }

    public MyRadioButton(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);

        final TypedArray attributeArray = context.obtainStyledAttributes(attrs, R.styleable.MyRadioButton);
        for (int i = 0; i < attributeArray.getIndexCount(); i++)
        {
            final int index = attributeArray.getIndex(i);
            switch (index)
            {
                case R.styleable.MyRadioButton_checkedColor:
                    // The blue and white fallbacks are used only when the attribute appears in the
                    // XML; an absent attribute, or the one-argument constructor, leaves the color
                    // at 0, which is fully transparent.
                    checkedColor = attributeArray.getColor(index, getResources().getColor(R.color.blue));
                    break;

                case R.styleable.MyRadioButton_uncheckedColor:
                    uncheckedColor = attributeArray.getColor(index, getResources().getColor(R.color.white));
                    break;
            }
        }
        attributeArray.recycle();
    }

    @Override
    public boolean isChecked()
    {
        return super.isChecked();
    }

    @Override
    protected void onDraw(final Canvas canvas)
    {
        // Reading isChecked at draw time keeps the text color in step with the checked state
        // without a change listener.
        if (isChecked())
            setTextColor(checkedColor);
        else
            setTextColor(uncheckedColor);

        super.onDraw(canvas);
    }
}
