/*
 * Ignores the outcome of a conversation operation entirely: neither success nor an error triggers
 * any action or message.
 */
package unnamed;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;

import la.dxxd.dxxd.ui.ChatActivity;

public class SilentConversationCallback extends AVIMConversationCallback {

    final ChatActivity activity;

    public SilentConversationCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(AVException e) {

    }
}
