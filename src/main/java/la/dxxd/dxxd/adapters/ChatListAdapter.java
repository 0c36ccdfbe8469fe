/*
 * Fills a ListView of conversations with one row per chat entry, reusing row views through a
 * holder stored in each view's tag. Each row shows the sender's nickname, the latest content and a
 * relative time. When an entry has no avatar URL, the adapter asks the server for the user's info
 * and leaves filling the row to a response listener. swap replaces the whole list and refreshes
 * the view.
 */
package la.dxxd.dxxd.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.models.contact.Chat;
import la.dxxd.dxxd.utils.JSONObjectRequest;
import la.dxxd.dxxd.utils.VolleySingleton;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

import unnamed.UserInfoResponseListener;
import unnamed.ChatListErrorListener;
import unnamed.ChatListItemHolder;

public class ChatListAdapter extends BaseAdapter {
    /**
     * This is a raw list, and every element must be a models.contact.Chat because bindItem casts
     * it.
     */
    private List items;
    private Context context;

    /**
     * Gives code outside the class the adapter's context, which is also used here to inflate rows,
     * read preferences and reach the request queue.
     */
    public static Context getContext(ChatListAdapter adapter) {
        return adapter.context;
    }

    public ChatListAdapter(List items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatListItemHolder chatListItemHolder;
        // A new row inflates the layout and stores its holder as the tag. A recycled row reuses
        // that tag, so every row view must first have been created through this branch.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_list, parent, false);
            chatListItemHolder = new ChatListItemHolder(ChatListAdapter.this,convertView);
            convertView.setTag(chatListItemHolder);
        } else {
            chatListItemHolder = (ChatListItemHolder) convertView.getTag();
        }
        bindItem(chatListItemHolder, position);

        return convertView;
    }

    private void bindItem(ChatListItemHolder chatListItemHolder, int position) {
        Chat chat = (Chat) items.get(position);
        ChatListItemHolder.getSubtitleView(chatListItemHolder).setText(chat.getContent());
        ChatListItemHolder.getTitleView(chatListItemHolder).setText(chat.getSender_nickname());
        ChatListItemHolder.getTimeView(chatListItemHolder).setText(formatTimestamp(chat.getTimestamp()));
        // When a chat has no avatar URL, the user's info is requested from the server. The
        // response listener is handed the avatar and title views to fill in later, if the row
        // still shows this user (the avatar view's tag) when the reply arrives.
        ChatListItemHolder.getAvatarView(chatListItemHolder).setTag(chat.getUser_id());
        if (chat.getAvatar_url() == null) {
            loadUserInfo(chat.getUser_id(), ChatListItemHolder.getAvatarView(chatListItemHolder), ChatListItemHolder.getTitleView(chatListItemHolder));
        } else {
            ChatListItemHolder.getTitleView(chatListItemHolder).setText(chat.getSender_nickname());
            ChatListItemHolder.getAvatarView(chatListItemHolder).setImageURI(Uri.parse(chat.getAvatar_url()));
        }
    }

    /**
     * Takes the timestamp in seconds and shows it in local time. Within the current calendar year,
     * today gives "HH:mm", yesterday gives the word for yesterday plus the time, and any other day
     * gives "MM-dd HH:mm". Another year gives just "yyyy-MM-dd". The year test comes first, so on
     * January 1 an entry from December 31 shows as a full date rather than as yesterday.
     */
    private String formatTimestamp(long timestamp) {
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime then = LocalDateTime.fromDateFields(new Date(timestamp * 1000));
        if (now.getYear() == then.getYear()) {
            if (then.toLocalDate().equals(LocalDate.now())) {
                return then.toString("HH:mm");
            } else if (LocalDate.now().minusDays(1).equals(then.toLocalDate())) {
                return "昨天" + " " + then.toString("HH:mm");
            } else {
                return then.toString("MM-dd HH:mm");
            }
        } else {
            return then.toString("yyyy-MM-dd");
        }
    }

    /**
     * Replaces the list reference, then calls notifyDataSetChanged so the visible rows rebind from
     * the new list.
     */
    public void swap(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    private void loadUserInfo(long user_id, final SimpleDraweeView avatarView, final TextView titleView) {
        JSONObjectRequest request = new JSONObjectRequest(
                "https://production.api.service.example/api/v1/personal.info/",
                buildRequestParams(user_id),
                new UserInfoResponseListener(ChatListAdapter.this, user_id, avatarView, titleView),
                new ChatListErrorListener(ChatListAdapter.this));

        // The request goes onto the shared Volley queue, and the row is not changed here. Success
        // goes to UserInfoResponseListener and failure to ChatListErrorListener.
        VolleySingleton.getInstance(context).addToRequsetQueue(request);
    }

    private Map<String, String> buildRequestParams(long user_id) {
        // The token is read from the private "user" preferences, and an empty string is sent if
        // none is stored. user_id is sent as a decimal string.
        SharedPreferences userInfo = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String token = userInfo.getString("token", "");
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("user_id",user_id+"");
        return params;
    }

    /**
     * Takes seconds like formatTimestamp and formats with any SimpleDateFormat pattern in the
     * default time zone and locale. An invalid pattern throws IllegalArgumentException.
     */
    public String TimeStamp2Date(long timestamp, String formats) {
        String date = new SimpleDateFormat(formats).format(new Date(timestamp * 1000));
        return date;
    }
}
