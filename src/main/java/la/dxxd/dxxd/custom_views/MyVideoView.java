/*
 * A VideoView whose measured size follows the layout exactly when both dimensions are fixed.
 */
package la.dxxd.dxxd.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class MyVideoView extends VideoView
{
    public MyVideoView(final Context context)
    {
        super(context);
    }

    public MyVideoView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MyVideoView(final Context context, final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // With both specs EXACTLY, the given size is used as is, even if it differs from the
        // video's aspect ratio; any other mode falls back to VideoView's own measuring, which fits
        // the video's proportions.
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY)
            setMeasuredDimension(width, height);
        else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
