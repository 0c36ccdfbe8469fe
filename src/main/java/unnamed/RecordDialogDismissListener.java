/*
 * When the record dialog is dismissed by any means, hands control to the record button's own
 * dismissal handling.
 */
package unnamed;

import android.content.DialogInterface;

import la.dxxd.dxxd.custom_views.RecordButton;

public class RecordDialogDismissListener implements DialogInterface.OnDismissListener {

    final RecordButton button;

    public RecordDialogDismissListener(RecordButton button) {
        this.button = button;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        RecordButton.onDialogDismissed(button);
    }
}
