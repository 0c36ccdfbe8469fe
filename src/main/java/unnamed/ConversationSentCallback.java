/*
 * Runs when a text message send completes: on success it adds the input field's current text as a
 * chat row and then clears the field.
 */
package unnamed;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;

import la.dxxd.dxxd.ui.ChatActivity;

public class ConversationSentCallback extends AVIMConversationCallback {
    final ChatActivity activity;

    public ConversationSentCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(AVException e) {
        // A failed send keeps the text in the field and shows the network message.
        if (e != null) {
            ChatActivity.showNetworkErrorStatic(activity);
            return;
        }
        // The text is read from the field at callback time, so the field must not be cleared
        // before the send finishes.
        ChatActivity.addTextMessageStatic(activity, ChatActivity.getInputEditText(activity).getText().toString());
        ChatActivity.getInputEditText(activity).setText("");
    }
}
