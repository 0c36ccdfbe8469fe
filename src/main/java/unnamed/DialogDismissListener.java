/*
 * Dialog button listener for ExpressRecordsActivity that only dismisses the dialog it was clicked
 * in; the button index is not read.
 */
package unnamed;

import android.content.DialogInterface;

import la.dxxd.dxxd.ui.ExpressRecordsActivity;

public class DialogDismissListener implements DialogInterface.OnClickListener {
    final ExpressRecordsActivity activity;

    public DialogDismissListener(ExpressRecordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
