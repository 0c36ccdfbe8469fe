package unnamed;

import android.content.DialogInterface;

import la.dxxd.dxxd.ui.SettingActivity;

/**
 * Dialog button handler that starts clearing user data in the settings activity.
 */
public class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
    SettingActivity activity;
    public ClearCacheConfirmListener(SettingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Runs for whichever button this is attached to; the which argument is never checked.
        this.activity.invokeClearUserData(activity);
    }
}
