/*
 * Click handler that finishes the award activity it holds; onClick ignores the view it is given,
 * so any view can carry it.
 */
package unnamed;

import android.view.View;

import la.dxxd.dxxd.ui.MyAwardActivity;

public class MyAwardBackClickListener implements View.OnClickListener {
    final MyAwardActivity activity;

    public MyAwardBackClickListener(MyAwardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closes the award screen, returning to the previous one.
        activity.finish();
    }
}
