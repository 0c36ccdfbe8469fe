/*
 * Passes a click on the notify bar to the NotifyFragment, which runs its bar animation. The click
 * touches only the fragment, not the activity.
 */
package unnamed;

import android.view.View;

import la.dxxd.dxxd.ui.MainActivity;
import la.dxxd.dxxd.ui.NotifyFragment;

public class NotifyBarClickListener implements View.OnClickListener {
    final MainActivity activity;
    final NotifyFragment notifyFragment;

    public NotifyBarClickListener(MainActivity activity, NotifyFragment notifyFragment) {
        this.activity = activity;
        this.notifyFragment = notifyFragment;
    }

    @Override
    public void onClick(View v) {
        notifyFragment.animateNotifyBar();
    }
}
