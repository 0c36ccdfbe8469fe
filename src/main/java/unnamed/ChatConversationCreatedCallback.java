/*
 * Receives the conversation created for the chat screen, storing it on the activity on success, or
 * showing the activity's network error and logging the exception on failure.
 */
package unnamed;

import android.util.Log;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;

import la.dxxd.dxxd.ui.ChatActivity;

public class ChatConversationCreatedCallback extends AVIMConversationCreatedCallback {

    final ChatActivity activity;

    public ChatConversationCreatedCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(AVIMConversation avimConversation, AVException e) {
        if (e != null) {
            // 异常处理
            ChatActivity.showNetworkErrorStatic(activity);
            Log.e("AVOS", e.toString());
        } else {
            ChatActivity.setConversation(activity, avimConversation);
            // Reads the conversation back through the activity's getter, so the log shows what was
            // actually stored.
            Log.e("mAVIMConversation", ChatActivity.getConversation(activity).toString());
        }
    }
}
