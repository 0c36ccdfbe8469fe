/*
 * Finds and keeps a waybill card row's views for ChatAdapter, which fills the content, name, icon,
 * avatar and time through the static getters. Taps on the avatar or the card, and long presses on
 * the card, go to the adapter's listeners with the tapped view and the row position. The listeners
 * are fetched from the adapter on each event, so a missing listener just drops the event.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.adapters.ChatAdapter;

/**
 * Holder for a waybill card row. Taps on the avatar or the card, and long presses on the card, go
 * to the adapter's listeners.
 */
public class ChatExpressViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnLongClickListener {

    private TextView expressContentView, expressNameView, timeView;
    private SimpleDraweeView avatarView, expressIconView;

    /**
     * Static accessors that take the holder are how ChatAdapter reads these private fields.
     */
    public static TextView getExpressContentView(ChatExpressViewHolder holder) {
        return holder.expressContentView;
    }

    public static TextView getExpressNameView(ChatExpressViewHolder holder) {
        return holder.expressNameView;
    }

    public static SimpleDraweeView getAvatarView(ChatExpressViewHolder holder) {
        return holder.avatarView;
    }

    public static SimpleDraweeView getExpressIconView(ChatExpressViewHolder holder) {
        return holder.expressIconView;
    }

    public static TextView getTimeView(ChatExpressViewHolder holder) {
        return holder.timeView;
    }

    final ChatAdapter adapter;
    public ChatExpressViewHolder(ChatAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        expressContentView = (TextView)itemView.findViewById(R.id.tv_chat_express_content);
        expressNameView = (TextView)itemView.findViewById(R.id.tv_chat_express_name);
        expressIconView = (SimpleDraweeView)itemView.findViewById(R.id.iv_chat_express_icon);
        timeView = (TextView)itemView.findViewById(R.id.time_view);
        avatarView = (SimpleDraweeView)itemView.findViewById(R.id.iv_chat_other_face);
        avatarView.setOnClickListener(this);
        // The card container is the click target but isn't kept in a field. The content, name and
        // icon views inside it are only filled, never listened to.
        View cardView = itemView.findViewById(R.id.layout_chat_express);
        cardView.setOnClickListener(this);
        cardView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both the avatar and the card land here, and the listener tells them apart by the view
        // passed in.
        if(ChatAdapter.getItemClickListener(adapter) != null){
            ChatAdapter.getItemClickListener(adapter).onItemClick(v, getAdapterPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // True only when a long-click listener ran, so without one the press stays unhandled.
        boolean consumed = false;
        if(ChatAdapter.getItemLongClickListener(adapter) != null){
            ChatAdapter.getItemLongClickListener(adapter).onItemLongClick(v, getAdapterPosition());
            consumed = true;
        }

        return consumed;
    }
}
