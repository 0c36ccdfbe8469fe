/*
 * Draws a fixed-size circular progress ring whose arc length is sweepAngle degrees. A
 * ClockTickTask is posted to the view's handler 20 ms after attach, and the static accessors give
 * it the angle, its post-increment, the runnable and the handler. Each draw paints a green disc, a
 * white disc inside it and a blue arc starting at the bottom.
 */
package la.dxxd.dxxd.custom_views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ClockTickTask;

public class ClockView extends View
{
    private int sweepAngle = 0;
    private Handler tickHandler = new Handler();
    private Runnable tickRunnable = new ClockTickTask(this);

    public static int getSweepAngle(final ClockView view)
    {
        return view.sweepAngle;
    }

    public static int incrementSweepAngle(final ClockView view)
    {
        // Returns the angle from before the increment, as a post-increment does.
        return view.sweepAngle++;
    }

    public static Runnable getTickRunnable(final ClockView view)
    {
        return view.tickRunnable;
    }

    public static Handler getTickHandler(final ClockView view)
    {
        return view.tickHandler;
    }

    public ClockView(Context context)
    {
        super(context);
    }

    public ClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ClockView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        tickHandler.postDelayed(tickRunnable, 20);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Hard-coded pixel bounds: the circles are centred at (300, 300) with radius 200, and the
        // white disc's radius of 194 leaves a 6 px green ring.
        RectF rectF = new RectF(100, 100, 500, 500);

        canvas.save();
        Paint p = new Paint();
        p.setColor(getResources().getColor(android.R.color.holo_green_light));
        p.setAntiAlias(true);
        canvas.drawCircle(rectF.centerX(), rectF.centerY(), Math.min(rectF.width() / 2.0f, rectF.height() / 2.0f), p);
        canvas.restore();

        canvas.save();
        Paint p2 = new Paint();
        p2.setAntiAlias(true);
        p2.setColor(Color.WHITE);
        canvas.drawCircle(rectF.centerX(), rectF.centerY(), Math.min(rectF.width() / 2.0f - 6, rectF.height() / 2.0f - 6), p2);
        canvas.restore();

        canvas.save();
        Paint p3 = new Paint();
        p3.setAntiAlias(true);
        p3.setStyle(Paint.Style.STROKE);
        p3.setStrokeCap(Paint.Cap.ROUND);
        p3.setStrokeWidth(10f);
        p3.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        p3.setColor(getResources().getColor(android.R.color.holo_blue_dark));
        // Android measures angles clockwise from 3 o'clock, so a start of 90 puts the arc's origin
        // at 6 o'clock; it sweeps clockwise along the 200 px radius with a 10 px round-capped
        // stroke.
        canvas.drawArc(rectF, 90, sweepAngle, false, p3);
    }
}
