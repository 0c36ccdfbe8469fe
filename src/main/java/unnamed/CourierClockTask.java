/*
 * Worker loop that updates the courier screen's clock about once a second while the activity
 * reports itself visible. It passes the local time in 12-hour "hh:mm:ss" form, so 14:05:09 gives
 * "02:05:09".
 */
package unnamed;

import la.dxxd.dxxd.ui.CourierActivity;

import org.joda.time.LocalDateTime;

public class CourierClockTask implements Runnable {
    final CourierActivity activity;

    public CourierClockTask(CourierActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        while (CourierActivity.isVisible(activity)) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // An interrupt is only printed, and the loop keeps running until visibility turns
                // false.
                e.printStackTrace();
            }
            LocalDateTime localDateTime = LocalDateTime.now();
            CourierActivity.getClock(activity).setDegree(localDateTime.toString("hh:mm:ss"));
        }
    }
}
