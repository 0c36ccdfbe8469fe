/*
 * When the watched view gains focus, scrolls the chat list's layout manager to position 0; losing
 * focus does nothing.
 */
package unnamed;

import android.view.View;

import la.dxxd.dxxd.ui.ChatActivity;

public class ChatFocusChangeListener implements View.OnFocusChangeListener {

    final ChatActivity activity;

    public ChatFocusChangeListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus)
            ChatActivity.getLayoutManager(activity).scrollToPosition(0);
    }
}
