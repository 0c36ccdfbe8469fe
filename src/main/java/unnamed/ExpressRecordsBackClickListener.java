/*
 * Click listener that finishes ExpressRecordsActivity, returning to the previous screen on the
 * back stack.
 */
package unnamed;

import android.view.View;

import la.dxxd.dxxd.ui.ExpressRecordsActivity;

public class ExpressRecordsBackClickListener implements View.OnClickListener {

    final ExpressRecordsActivity activity;

    public ExpressRecordsBackClickListener(ExpressRecordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
