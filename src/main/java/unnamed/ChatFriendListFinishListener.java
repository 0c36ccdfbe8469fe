/*
 * Click listener that closes the chat friend list screen by finishing the activity it was given.
 */
package unnamed;

import android.view.View;

import la.dxxd.dxxd.ui.ChatFriendListActivity;

public class ChatFriendListFinishListener implements View.OnClickListener {
    final ChatFriendListActivity activity;

    public ChatFriendListFinishListener(ChatFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
