/*
 * Finds and keeps a photo chat row's views for ChatAdapter, which loads the photo and avatar and
 * sets the time through the static getters. Taps on the avatar or the photo, and long presses on
 * the photo, go to the adapter's listeners with the tapped view and the row position. The
 * listeners are fetched from the adapter on each event rather than stored in the holder.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.adapters.ChatAdapter;

/**
 * Holder for a chat row with a photo. Taps on the avatar or photo, and long presses on the photo,
 * go to the adapter's listeners.
 */
public class ChatPhotoViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnLongClickListener {

    private SimpleDraweeView photoView;
    private TextView timeView;
    private SimpleDraweeView avatarView;

    /**
     * Static accessors that take the holder are how ChatAdapter reads these private fields.
     */
    public static TextView getTimeView(ChatPhotoViewHolder holder) {
        return holder.timeView;
    }

    public static SimpleDraweeView getAvatarView(ChatPhotoViewHolder holder) {
        return holder.avatarView;
    }

    public static SimpleDraweeView getPhotoView(ChatPhotoViewHolder holder) {
        return holder.photoView;
    }

    final ChatAdapter adapter;
    public ChatPhotoViewHolder(ChatAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        photoView = (SimpleDraweeView)itemView.findViewById(R.id.iv_chat_bubble_self_image);
        timeView = (TextView)itemView.findViewById(R.id.time_view);
        avatarView = (SimpleDraweeView)itemView.findViewById(R.id.iv_chat_other_face);
        // The avatar and the photo share one click handler, and the listener receives the tapped
        // view itself to tell them apart.
        avatarView.setOnClickListener(this);
        photoView.setOnClickListener(this);
        // Only the photo has a long-click listener, so long-pressing the avatar reaches no adapter
        // listener.
        photoView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The position is read when tapped, so it can be NO_POSITION (-1) during a pending layout.
        // With no listener set, the tap does nothing.
        if(ChatAdapter.getItemClickListener(adapter) != null){
            ChatAdapter.getItemClickListener(adapter).onItemClick(v, getAdapterPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns true only when a long-click listener ran; otherwise the press is reported as
        // unhandled.
        boolean consumed = false;
        if(ChatAdapter.getItemLongClickListener(adapter) != null){
            ChatAdapter.getItemLongClickListener(adapter).onItemLongClick(v, getAdapterPosition());
            consumed = true;
        }

        return consumed;
    }
}
