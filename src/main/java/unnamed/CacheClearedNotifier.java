/*
 * Runnable that, when run, shows a short Snackbar on the SettingActivity toolbar saying the cache
 * was cleared.
 */
package unnamed;

import android.support.design.widget.Snackbar;

import la.dxxd.dxxd.ui.SettingActivity;

public class CacheClearedNotifier implements Runnable {
    SettingActivity activity;
    public CacheClearedNotifier(SettingActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        Snackbar.make(activity.getToolbar(this.activity), "清除缓存成功!", Snackbar.LENGTH_SHORT).show();
    }
}
