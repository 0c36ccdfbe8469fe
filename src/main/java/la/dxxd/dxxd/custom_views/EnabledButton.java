/*
 * A button that sets its text color on each draw from its enabled state: white when enabled, the
 * disabledColor attribute otherwise.
 */
package la.dxxd.dxxd.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

import la.dxxd.dxxd.R;

public class EnabledButton extends Button
{
    private int disabledColor;

    public EnabledButton(final Context context)
    {
        this(context, null);
    }

    public EnabledButton(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);

        final TypedArray attributeArray = context.obtainStyledAttributes(attrs, R.styleable.EnabledButton);
        for (int i = 0; i < attributeArray.getIndexCount(); i++)
        {
            final int index = attributeArray.getIndex(i);
            switch (index)
            {
                case R.styleable.EnabledButton_disabledColor:
                    // The gray default applies only when this attribute is present; without it, or
                    // through the one-argument constructor, disabledColor stays 0, a fully
                    // transparent color.
                    disabledColor = attributeArray.getColor(index, getResources().getColor(R.color.gray));
                    break;
            }
        }
        attributeArray.recycle();
    }

    @Override
    public boolean isEnabled()
    {
        return super.isEnabled();
    }

    @Override
    protected void onDraw(final Canvas canvas)
    {
        // The color is chosen at draw time, so it tracks setEnabled without any extra listener
        // code.
        if (isEnabled())
            setTextColor(getResources().getColor(R.color.white));
        else
            setTextColor(disabledColor);

        super.onDraw(canvas);
    }
}
