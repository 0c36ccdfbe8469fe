/*
 * Caches the avatar, title, subtitle and time views of one chat-list row. They are found once by
 * id in the constructor, so binding code reaches them through the static getters without repeated
 * lookups.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.adapters.ChatListAdapter;

public class ChatListItemHolder {
    private SimpleDraweeView avatarView;
    private TextView titleView, subtitleView, timeView;

    public static SimpleDraweeView getAvatarView(ChatListItemHolder holder) {
        return holder.avatarView;
    }

    public static TextView getTitleView(ChatListItemHolder holder) {
        return holder.titleView;
    }

    public static TextView getSubtitleView(ChatListItemHolder holder) {
        return holder.subtitleView;
    }

    public static TextView getTimeView(ChatListItemHolder holder) {
        return holder.timeView;
    }

    final ChatListAdapter adapter;
    /**
     * The view must come from a layout holding all four ids; findViewById returns null for a
     * missing id, and that getter then returns null.
     */
    public ChatListItemHolder(ChatListAdapter adapter, View view) {
        this.adapter = adapter;
        avatarView = (SimpleDraweeView)view.findViewById(R.id.avatar_view);
        titleView = (TextView)view.findViewById(R.id.title_view);
        subtitleView = (TextView)view.findViewById(R.id.subtitle_view);
        timeView = (TextView)view.findViewById(R.id.time_view);
    }
}
