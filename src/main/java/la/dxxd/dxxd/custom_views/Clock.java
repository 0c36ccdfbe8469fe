/*
 * Draws an analog clock from five bitmaps supplied as attributes: a face, three hands and a frame.
 * setDegree turns an hh:mm:ss string into rotation angles and requests a redraw from any thread;
 * the constructor sets them once from the current local time. The first onDraw rescales every
 * bitmap to the view's measured height, then each draw layers the face, the second, minute and
 * hour hands, and the frame on top.
 */
package la.dxxd.dxxd.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import la.dxxd.dxxd.R;

import org.joda.time.LocalDateTime;

public class Clock extends View
{
    private int secondDegree;
    private int minuteDegree;
    private int hourDegree;
    private boolean needsScale;

    private Bitmap faceBitmap;
    private Bitmap frameBitmap;
    private Bitmap secondHandBitmap;
    private Bitmap minuteHandBitmap;
    private Bitmap hourHandBitmap;

    public Clock(Context context)
    {
        super(context);
    }

    public Clock(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Clock);
        for (int i = 0; i < a.getIndexCount(); i++)
        {
            int attr = a.getIndex(i);
            // Each recognised attribute must be a bitmap drawable, since the value is cast before
            // the attribute is checked.
            BitmapDrawable d = (BitmapDrawable)a.getDrawable(attr);

            switch (attr)
            {
                case R.styleable.Clock_frame:
                    frameBitmap = d.getBitmap();
                    break;

                case R.styleable.Clock_face:
                    faceBitmap = d.getBitmap();
                    break;

                case R.styleable.Clock_hour_hand:
                    hourHandBitmap =d.getBitmap();
                    break;

                case R.styleable.Clock_minute_hand:
                    minuteHandBitmap =d.getBitmap();
                    break;

                case R.styleable.Clock_second_hand:
                    secondHandBitmap =d.getBitmap();
                    break;
            }
        }
        a.recycle();
        needsScale = true;

        // hh is Joda's 12-hour pattern, so the hour field runs 01 to 12; 12 gives a full
        // 360-degree turn, drawn the same as 0.
        setDegree(LocalDateTime.now().toString("hh:mm:ss"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        switch (MeasureSpec.getMode(widthMeasureSpec))
        {
            case MeasureSpec.AT_MOST:

            case MeasureSpec.EXACTLY:


            case MeasureSpec.UNSPECIFIED:
        }

        switch (MeasureSpec.getMode(heightMeasureSpec))
        {
            case MeasureSpec.AT_MOST:

            case MeasureSpec.EXACTLY:

            case MeasureSpec.UNSPECIFIED:
        }
        
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (needsScale)
        {
            // scale all bitmaps once so the face fills the view height
            needsScale = false;
            // Runs once, after layout has given a height; the face's height sets one scale shared
            // by all five bitmaps, so a 200 px face in a 400 px view gives 2.
            float scale = (float)(getMeasuredHeight()) / (float)faceBitmap.getHeight();

            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);

            faceBitmap = Bitmap.createBitmap(faceBitmap, 0, 0, faceBitmap.getWidth(), faceBitmap.getHeight(), matrix, false);
            frameBitmap = Bitmap.createBitmap(frameBitmap, 0, 0, frameBitmap.getWidth(), frameBitmap.getHeight(), matrix, false);
            secondHandBitmap = Bitmap.createBitmap(secondHandBitmap, 0, 0, secondHandBitmap.getWidth(), secondHandBitmap.getHeight(), matrix, false);
            minuteHandBitmap = Bitmap.createBitmap(minuteHandBitmap, 0, 0, minuteHandBitmap.getWidth(), minuteHandBitmap.getHeight(), matrix, false);
            hourHandBitmap = Bitmap.createBitmap(hourHandBitmap, 0, 0, hourHandBitmap.getWidth(), hourHandBitmap.getHeight(), matrix, false);
        }

        canvas.drawBitmap(faceBitmap, 0, 0, null);
        drawSecondHand(canvas);
        drawMinuteHand(canvas);
        drawHourHand(canvas);
        canvas.drawBitmap(frameBitmap, 0, 0, null);
    }

    private void drawSecondHand(final Canvas canvas)
    {
        canvas.save();
        // Hands are drawn at the origin and rotated about the view's center, so each hand image
        // needs its pivot at the middle of the scaled image.
        canvas.rotate(secondDegree, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        canvas.drawBitmap(secondHandBitmap, 0, 0, null);
        canvas.restore();
    }

    private void drawMinuteHand(final Canvas canvas)
    {
        canvas.save();
        canvas.rotate(minuteDegree, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        canvas.drawBitmap(minuteHandBitmap, 0, 0, null);
        canvas.restore();
    }

    private void drawHourHand(final Canvas canvas)
    {
        canvas.save();
        canvas.rotate(hourDegree, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        canvas.drawBitmap(hourHandBitmap, 0, 0, null);
        canvas.restore();
    }

    /**
     * Needs at least three colon-separated numbers. For 03:15:30, second = 0.5, minute = 0.25 and
     * hour = 0.25, giving 180 degrees for the second hand, 90 + 3 = 93 for the minute hand and 90
     * + 7.5, truncated to 97, for the hour hand; the extra terms add up to 6 degrees across a
     * minute and 30 across an hour.
     */
    public void setDegree(final String time)
    {
        String[] timeParts = time.split(":");

        float second = Float.valueOf(timeParts[2]) / 60;
        float minute = Float.valueOf(timeParts[1]) / 60;
        float hour = Float.valueOf(timeParts[0]) / 12;

        secondDegree = (int)(360 * second);
        minuteDegree = (int)(360 * minute + 6 * second);
        hourDegree = (int)(360 * hour + 30 * minute);

        invalidateSafely();
    }

    private void invalidateSafely()
    {
        // invalidate is for the main thread only, so other threads go through postInvalidate; this
        // lets setDegree be called from a background thread.
        if (Looper.getMainLooper() == Looper.myLooper())
            invalidate();
        else
            postInvalidate();
    }
}
