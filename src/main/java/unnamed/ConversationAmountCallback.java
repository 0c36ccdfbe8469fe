package unnamed;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;

import la.dxxd.dxxd.ui.ChatActivity;

public class ConversationAmountCallback extends AVIMConversationCallback {
    final ChatActivity activity;
    final String amount;

    public ConversationAmountCallback(ChatActivity activity, String amount) {
        this.activity = activity;
        this.amount = amount;
    }

    @Override
    public void done(AVException e) {
        // The amount must be numeric, for example "12.50" gives 12.5. Other text makes
        // Double.valueOf throw. A failed send adds no row and shows the network message.
        if (e != null)
            ChatActivity.showNetworkErrorStatic(activity);
        else
            ChatActivity.addMoneyChatStatic(activity, Double.valueOf(amount));
        // This runs after the chat row is added or the message shown, whether or not e is set.
        if (ChatActivity.getDialog(activity).isShowing())
            ChatActivity.getDialog(activity).dismiss();
    }
}
