/*
 * Dialog button listener that calls ExpressRecordsActivity.deleteAllRecords when clicked. The
 * button index is ignored, and this listener does not dismiss the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import la.dxxd.dxxd.ui.ExpressRecordsActivity;

public class ExpressRecordsConfirmListener implements DialogInterface.OnClickListener {

    final ExpressRecordsActivity activity;

    public ExpressRecordsConfirmListener(ExpressRecordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ExpressRecordsActivity.deleteAllRecords(activity);
    }
}
