/*
 * Click handler that finishes the SettingActivity it was given, closing the settings screen.
 */
package unnamed;

import android.view.View;

import la.dxxd.dxxd.ui.SettingActivity;

public class SettingBackListener implements View.OnClickListener {
    SettingActivity activity;
    public SettingBackListener(SettingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
