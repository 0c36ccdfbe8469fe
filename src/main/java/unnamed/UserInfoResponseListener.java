package unnamed;

import android.net.Uri;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.facebook.drawee.view.SimpleDraweeView;

import la.dxxd.dxxd.adapters.ChatListAdapter;
import la.dxxd.dxxd.models.personal.MyInfo;
import la.dxxd.dxxd.utils.RecentRecordsDBManager;

/**
 * Fills one chat-list row, while it still shows the user, with a fetched user's avatar and
 * nickname, and stores both under the user id given at construction.
 */
public class UserInfoResponseListener implements Response.Listener {
    final ChatListAdapter adapter;
    final TextView nameView;
    final SimpleDraweeView avatarView;
    final long userId;
    public UserInfoResponseListener(ChatListAdapter adapter, long user_id, SimpleDraweeView avatarView, TextView nameView) {
        this.adapter = adapter;
        this.userId = user_id;
        this.avatarView = avatarView;
        this.nameView = nameView;
    }

    @Override
    public void onResponse(Object response) {
        handleUserInfo((JSONObject) response);
    }

    public void handleUserInfo(JSONObject data) {
        // A missing body or "result" object shows a toast and leaves both the row and the database
        // unchanged.
        if(data == null || data.getJSONObject("result") == null){
            Toast.makeText(ChatListAdapter.getContext(adapter), "获取数据出错,请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }

        JSONObject result_obj = data.getJSONObject("result");

        MyInfo info = JSON.parseObject(result_obj.toJSONString(), MyInfo.class);
        // Both fields are required; a partial record is neither stored nor shown.
        if(info.getAvatar_url() == null || info.getNickname() == null){
            Toast.makeText(ChatListAdapter.getContext(adapter), "获取数据出错，请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }

        //更新聊天记录的数据库
        RecentRecordsDBManager manager = RecentRecordsDBManager.getInstance(ChatListAdapter.getContext(adapter));
        // The local record is written first, then the row's views, unless the row has been
        // reused for another chat meanwhile.
        manager.update(this.userId, info.getAvatar_url(), info.getNickname());

        if (Long.valueOf(this.userId).equals(this.avatarView.getTag())) {
            this.avatarView.setImageURI(Uri.parse(info.getAvatar_url()));
            this.nameView.setText(info.getNickname());
        }
    }
}
