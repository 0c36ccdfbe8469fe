/*
 * Copies the text of a dialog's EditText into ServicePickupMakeOrderActivity's address field when
 * a dialog button is clicked.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import la.dxxd.dxxd.ui.ServicePickupMakeOrderActivity;

/**
 * called when customer click OK in the pickup address dialog: the dialog's text becomes the
 * pickup address
 */
public class AddAddressClickListener implements DialogInterface.OnClickListener
{
    final ServicePickupMakeOrderActivity activity;
    final EditText editText;

    public AddAddressClickListener(ServicePickupMakeOrderActivity activity, EditText editText)
    {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        // The text is read at click time, not when the listener is built, and the button index i
        // is not checked.
        activity.getAddressEdit(activity).setText(editText.getText().toString());
    }
}
