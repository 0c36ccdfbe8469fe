/*
 * Click listener that closes the courier screen by finishing the activity it holds.
 */
package unnamed;

import android.view.View;

import la.dxxd.dxxd.ui.CourierActivity;

public class CourierFinishListener implements View.OnClickListener {
    final CourierActivity activity;

    public CourierFinishListener(CourierActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
