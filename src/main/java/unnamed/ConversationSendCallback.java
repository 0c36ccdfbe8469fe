package unnamed;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;

import la.dxxd.dxxd.ui.ChatActivity;

public class ConversationSendCallback extends AVIMConversationCallback {
    final ChatActivity activity;
    final String filePath;

    public ConversationSendCallback(ChatActivity activity, String filePath) {
        this.activity = activity;
        this.filePath = filePath;
    }

    @Override
    public void done(AVException e) {
        // The audio row is added only once the message is sent; a failure shows the network
        // message instead.
        if (e != null) {
            ChatActivity.showNetworkErrorStatic(activity);
        } else {
            ChatActivity.addAudioChatStatic(activity, filePath);
        }

    }
}
