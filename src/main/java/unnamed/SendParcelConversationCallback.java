package unnamed;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;

import la.dxxd.dxxd.models.Event.SelectParcelEvent;
import la.dxxd.dxxd.ui.ChatActivity;

public class SendParcelConversationCallback extends AVIMConversationCallback {

    final ChatActivity activity;
    final SelectParcelEvent parcelEvent;

    public SendParcelConversationCallback(ChatActivity activity, SelectParcelEvent parcelEvent) {
        this.activity = activity;
        this.parcelEvent = parcelEvent;
    }

    @Override
    public void done(AVException e) {
        // The waybill from the selected parcel is added to the chat once it is sent; a failure
        // shows the network message instead.
        if (e != null) {
            ChatActivity.showNetworkErrorStatic(activity);
        } else {
            ChatActivity.addExpressChatStatic(activity, parcelEvent.getWayBill());
        }
    }

}
