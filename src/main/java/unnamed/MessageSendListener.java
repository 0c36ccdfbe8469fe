/*
 * Dialog button handler that sends the text in the given EditText as a help application, passing
 * the activity's token and current waybill id.
 */
package unnamed;

import android.content.DialogInterface;
import android.support.design.widget.Snackbar;
import android.widget.EditText;

import la.dxxd.dxxd.ui.WaybillActivity;

public class MessageSendListener implements DialogInterface.OnClickListener {
    WaybillActivity activity;
    EditText editText;
    public MessageSendListener(WaybillActivity activity, EditText editText){
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the exact empty string is held back, with a Snackbar prompt on the toolbar; text
        // made only of spaces is sent.
        if(!this.editText.getText().toString().equals("")){
            this.activity.invokeApplyHelp(activity,this.activity.getToken(activity),this.editText.getText().toString(),this.activity.getWaybill(activity).getId());
        }else{
            Snackbar.make(this.activity.getToolbar(this.activity), "说一句话呗~", Snackbar.LENGTH_SHORT).show();
        }
    }
}
