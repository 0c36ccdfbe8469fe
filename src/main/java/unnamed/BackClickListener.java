package unnamed;

import android.view.View;

import la.dxxd.dxxd.ui.MyAwardActivity;

public class BackClickListener implements View.OnClickListener {
    final MyAwardActivity activity;

    public BackClickListener(MyAwardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closes the award screen, returning to the previous one.
        activity.finish();
    }
}
