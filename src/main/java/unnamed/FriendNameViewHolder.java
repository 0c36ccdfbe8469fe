/*
 * Caches a friend-list name row's name view, looked up once by id at construction and read through
 * the static getter during binding.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.adapters.FriendListAdapter;

public class FriendNameViewHolder {
    private TextView nameView;

    public static TextView getNameView(FriendNameViewHolder holder) {
        return holder.nameView;
    }

    final FriendListAdapter adapter;
    public FriendNameViewHolder(FriendListAdapter adapter, View itemView) {
        this.adapter = adapter;
        nameView = (TextView)itemView.findViewById(R.id.name_view);
    }
}
