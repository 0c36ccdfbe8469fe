/*
 * Caches a friend-list row's avatar and name views, found once by id and exposed through static
 * getters.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.adapters.FriendListAdapter;

public class FriendViewHolder {
    private TextView nameView;
    private SimpleDraweeView avatarView;

    public static TextView getNameView(FriendViewHolder holder) {
        return holder.nameView;
    }

    public static SimpleDraweeView getAvatarView(FriendViewHolder holder) {
        return holder.avatarView;
    }

    final FriendListAdapter adapter;
    public FriendViewHolder(FriendListAdapter adapter, View itemView) {
        this.adapter = adapter;
        avatarView = (SimpleDraweeView)itemView.findViewById(R.id.avatar_view);
        // The name is read from the view with id title_view, not name_view, so the row layout must
        // carry that id.
        nameView = (TextView)itemView.findViewById(R.id.title_view);
    }
}
