/*
 * Click listener that closes the chat screen by finishing its ChatActivity.
 */
package unnamed;

import android.view.View;

import la.dxxd.dxxd.ui.ChatActivity;

public class FinishClickListener implements View.OnClickListener {
    final ChatActivity activity;

    public FinishClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
