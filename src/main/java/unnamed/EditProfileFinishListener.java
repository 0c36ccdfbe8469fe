/*
 * Click listener that closes the profile editing screen by finishing the activity it was created
 * with.
 */
package unnamed;

import android.view.View;

import la.dxxd.dxxd.ui.EditProfileActivity;

public class EditProfileFinishListener implements View.OnClickListener {
    final EditProfileActivity activity;

    public EditProfileFinishListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
