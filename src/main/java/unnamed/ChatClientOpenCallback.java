/*
 * Continues chat setup once the chat client has opened: on success it creates a conversation from
 * the activity's member ids and attributes, handing the activity's conversation-created callback
 * the result; on failure it only shows a short toast.
 */
package unnamed;

import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

import la.dxxd.dxxd.ui.ChatActivity;

public class ChatClientOpenCallback extends AVIMClientCallback {

    final ChatActivity activity;

    public ChatClientOpenCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(AVIMClient avimClient, AVException e) {
        if (e != null) {
            Toast.makeText(activity, "666", Toast.LENGTH_SHORT).show();
        } else {
            avimClient.createConversation(ChatActivity.getMemberIdsStatic(activity), ChatActivity.getAttributesStatic(activity), ChatActivity.getConversationCreatedCallback(activity));
        }
    }

}
