/*
 * Closes the about screen when the view it is attached to is clicked, by finishing the activity
 * passed in.
 */
package unnamed;

import android.view.View;

import la.dxxd.dxxd.ui.AboutActivity;

public class AboutCloseListener implements View.OnClickListener {

    final AboutActivity activity;

    public AboutCloseListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
