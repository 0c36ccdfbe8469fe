/*
 * Finds and keeps an award row's views for ChatAdapter, which fills the amount, avatar and time
 * through the static getters. Avatar taps and long presses on the amount go to the adapter's
 * listeners with the tapped view and the row position, and nothing happens when the matching
 * listener is unset.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.adapters.ChatAdapter;

/**
 * Holder for an award chat row. Taps on the avatar and long presses on the amount bubble go to
 * the adapter's listeners.
 */
public class ChatMoneyViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnLongClickListener {

    private TextView moneyView, timeView;
    private SimpleDraweeView avatarView;

    /**
     * Static accessors that take the holder are how ChatAdapter reads these private fields.
     */
    public static TextView getMoneyView(ChatMoneyViewHolder holder) {
        return holder.moneyView;
    }

    public static SimpleDraweeView getAvatarView(ChatMoneyViewHolder holder) {
        return holder.avatarView;
    }

    public static TextView getTimeView(ChatMoneyViewHolder holder) {
        return holder.timeView;
    }

    final ChatAdapter adapter;
    public ChatMoneyViewHolder(ChatAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        moneyView = (TextView)itemView.findViewById(R.id.layout_chat_send_award);
        timeView = (TextView)itemView.findViewById(R.id.time_view);
        avatarView = (SimpleDraweeView)itemView.findViewById(R.id.iv_chat_other_face);
        // Only the avatar has a click listener and only the amount has a long-click listener, so
        // tapping the amount or long-pressing the avatar reaches no adapter listener.
        avatarView.setOnClickListener(this);
        moneyView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(ChatAdapter.getItemClickListener(adapter) != null){
            ChatAdapter.getItemClickListener(adapter).onItemClick(v, getAdapterPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        boolean consumed = false;
        // The position is read at press time, and the press counts as handled only when a listener
        // exists.
        if(ChatAdapter.getItemLongClickListener(adapter) != null){
            ChatAdapter.getItemLongClickListener(adapter).onItemLongClick(v, getAdapterPosition());
            consumed = true;
        }

        return consumed;
    }
}
