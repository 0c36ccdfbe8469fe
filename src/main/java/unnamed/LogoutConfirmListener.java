/*
 * Connects a dialog button to the settings activity: a click calls invokeClearUserData on the
 * stored activity, passing that same activity as the argument.
 */
package unnamed;

import android.content.DialogInterface;

import la.dxxd.dxxd.ui.SettingActivity;

/**
 * Logout dialog button that clears the signed-in user's data in the settings activity.
 */
public class LogoutConfirmListener implements DialogInterface.OnClickListener {
    SettingActivity activity;
    public LogoutConfirmListener(SettingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Runs for whichever button this is attached to; the which argument is never checked.
        this.activity.invokeClearUserData(activity);
    }
}
