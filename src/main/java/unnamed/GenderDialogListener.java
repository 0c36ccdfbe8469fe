/*
 * Turns the chosen item of a gender dialog into a gender string and saves it through
 * updateProfile, passing null for the name.
 */
package unnamed;

import android.content.DialogInterface;

import la.dxxd.dxxd.ui.EditProfileActivity;

public class GenderDialogListener implements DialogInterface.OnClickListener {
    final EditProfileActivity activity;

    public GenderDialogListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String gender;
        // Item 0 means male; every other index, 1 included, means female.
        if (which == 0)
            gender = "男";
        else
            gender = "女";
        EditProfileActivity.updateProfile(activity, EditProfileActivity.getProfile(activity), null, gender);
    }
}
