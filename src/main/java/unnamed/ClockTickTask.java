/*
 * Increments the clock view's sweep angle and redraws it, then reposts the view's tick runnable 20
 * ms later; rescheduling stops once the angle exceeds 360.
 */
package unnamed;

import la.dxxd.dxxd.custom_views.ClockView;

public class ClockTickTask implements Runnable {

    final ClockView view;

    public ClockTickTask(ClockView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (ClockView.getSweepAngle(view) <= 360) {
            ClockView.incrementSweepAngle(view);
            view.invalidate();
            ClockView.getTickHandler(view).postDelayed(ClockView.getTickRunnable(view), 20);
        }
    }
}
