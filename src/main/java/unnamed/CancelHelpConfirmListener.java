/*
 * Confirms cancelling help by calling WaybillActivity's invokeFinishHelp with its token and the
 * waybill's help request id.
 */
package unnamed;

import android.content.DialogInterface;

import la.dxxd.dxxd.ui.WaybillActivity;

/**
 * Confirm button of the cancel-help dialog: finishes the waybill's help request.
 */
public class CancelHelpConfirmListener implements DialogInterface.OnClickListener {
    WaybillActivity activity;
    public CancelHelpConfirmListener(WaybillActivity activity){
        this.activity = activity;
    }

    /**
     * The which argument is ignored. The token and the id are read at click time, so the id stored
     * most recently is the one sent.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Uses the help_request_id stored by HelpRequestListener after a successful request.
        this.activity.invokeFinishHelp(activity, this.activity.getToken(activity),this.activity.getWaybill(activity).getHelp_request_id());
    }
}
