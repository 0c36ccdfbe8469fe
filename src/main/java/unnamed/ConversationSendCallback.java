package unnamed;

import android.support.design.widget.Snackbar;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;

import la.dxxd.dxxd.ui.ChatActivity;

public class ConversationSendCallback extends AVIMConversationCallback {
    final ChatActivity activity;
    final String text;

    public ConversationSendCallback(ChatActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void done(AVException e) {
        // The audio row is added only once the message is sent; a failure shows the network
        // message instead.
        if (e != null) {
            Snackbar.make(ChatActivity.getToolbar(activity), "当前网络存在问题，请稍后重试", Snackbar.LENGTH_SHORT).show();
        } else {
            ChatActivity.addAudioChatStatic(activity, text);
        }

    }
}
