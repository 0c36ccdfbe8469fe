/*
 * Confirms a name dialog. An empty field shows a "name cannot be empty" snackbar and saves
 * nothing; otherwise the text is saved through updateProfile with a null gender.
 */
package unnamed;

import android.content.DialogInterface;
import android.support.design.widget.Snackbar;
import android.widget.EditText;

import la.dxxd.dxxd.ui.EditProfileActivity;

public class NameDialogListener implements DialogInterface.OnClickListener {
    final EditProfileActivity activity;
    final EditText editText;

    public NameDialogListener(EditProfileActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the exact empty string is rejected: the text is not trimmed, so a name made of
        // spaces passes.
        if (editText.getText().toString().equals("")) {
            Snackbar.make(EditProfileActivity.getContentLayout(activity), "姓名不能为空！", Snackbar.LENGTH_SHORT).show();
        } else {
            String name = editText.getText().toString();
            EditProfileActivity.updateProfile(activity, EditProfileActivity.getProfile(activity), name, null);
        }
    }
}
