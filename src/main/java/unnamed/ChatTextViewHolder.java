/*
 * RecyclerView holder for a text message row. It caches the bubble text, time and avatar views,
 * and forwards avatar taps and bubble long presses to the listeners registered on the ChatAdapter,
 * along with the holder's current adapter position.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.adapters.ChatAdapter;

public class ChatTextViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnLongClickListener {

    private TextView subtitleView, timeView;
    private SimpleDraweeView avatarView;

    public static SimpleDraweeView getAvatarView(ChatTextViewHolder holder) {
        return holder.avatarView;
    }

    public static TextView getSubtitleView(ChatTextViewHolder holder) {
        return holder.subtitleView;
    }

    public static TextView getTimeView(ChatTextViewHolder holder) {
        return holder.timeView;
    }

    final ChatAdapter adapter;
    public ChatTextViewHolder(ChatAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        subtitleView = (TextView)itemView.findViewById(R.id.tv_chat_bubble_self_text);
        timeView = (TextView)itemView.findViewById(R.id.time_view);
        avatarView = (SimpleDraweeView)itemView.findViewById(R.id.iv_chat_other_face);
        // The holder is the listener for both gestures, so the avatar and bubble ids must exist in
        // the inflated layout, or these calls throw.
        avatarView.setOnClickListener(this);
        subtitleView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(ChatAdapter.getItemClickListener(adapter) != null){
            ChatAdapter.getItemClickListener(adapter).onItemClick(v, getAdapterPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns true only when a long-click listener is registered; with none set, the press is
        // left unconsumed and the view's default handling continues.
        boolean consumed = false;
        if(ChatAdapter.getItemLongClickListener(adapter) != null){
            ChatAdapter.getItemLongClickListener(adapter).onItemLongClick(v, getAdapterPosition());
            consumed = true;
        }

        return consumed;
    }
}
