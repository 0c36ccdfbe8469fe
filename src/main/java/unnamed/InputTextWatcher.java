/*
 * Toggles two views of the chat input bar after each edit. The send view shows only while the
 * field holds text and the more view shows only while it is empty, so exactly one of them is
 * visible.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.ui.ChatActivity;

/**
 * Switches the chat input bar between the send button (while there is text) and the more button
 * (while the field is empty).
 */
public class InputTextWatcher implements TextWatcher {
    final ChatActivity activity;

    public InputTextWatcher(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Recomputed from the whole text each time, so the two views always match the field,
        // whatever edit came before.
        boolean empty = s.length() == 0;
        activity.findViewById(R.id.tv_chat_send).setVisibility(empty ? View.GONE : View.VISIBLE);
        activity.findViewById(R.id.iv_chat_more).setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}
