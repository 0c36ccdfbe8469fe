/*
 * Finds and keeps a voice chat row's views for ChatAdapter, which reads them through the static
 * getters when it binds a row. Taps and long presses go to the adapter's listeners together with
 * the row position. The listeners are fetched from the adapter on each event, so listeners set
 * after the holder was created still apply. contentWidth keeps the bubble's layout width as the
 * base that ChatAdapter starts from when it sizes the bubble.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.adapters.ChatAdapter;

/**
 * Holder for a voice row. Taps on the avatar or the voice bubble, and long presses on the bubble,
 * go to the adapter's listeners. The bubble sits in a RelativeLayout with an exact width, which
 * ChatAdapter widens from that width by the voice's length.
 */
public class ChatAudioViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnLongClickListener {

    private View contentView;
    private int contentWidth;
    private TextView durationView, timeView;
    private SimpleDraweeView avatarView;

    /**
     * Static accessors that take the holder are how ChatAdapter reads these private fields.
     */
    public static SimpleDraweeView getAvatarView(ChatAudioViewHolder holder) {
        return holder.avatarView;
    }

    public static TextView getTimeView(ChatAudioViewHolder holder) {
        return holder.timeView;
    }

    public static View getContentView(ChatAudioViewHolder holder) {
        return holder.contentView;
    }

    public static int getContentWidth(ChatAudioViewHolder holder) {
        return holder.contentWidth;
    }

    public static TextView getDurationView(ChatAudioViewHolder holder) {
        return holder.durationView;
    }

    final ChatAdapter adapter;
    public ChatAudioViewHolder(ChatAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        contentView = itemView.findViewById(R.id.iv_chat_bubble_other_audio);
        // Read once at creation, before the adapter changes the width, so each bind starts from
        // the same base. A match_parent or wrap_content width would read as -1 or -2.
        contentWidth = contentView.getLayoutParams().width;
        durationView = (TextView)itemView.findViewById(R.id.tv_chat_audio_duration);
        timeView = (TextView)itemView.findViewById(R.id.time_view);
        avatarView = (SimpleDraweeView)itemView.findViewById(R.id.iv_chat_other_face);
        // The avatar and the bubble share one click handler, and the listener receives the tapped
        // view itself, which is how it can tell the two apart.
        avatarView.setOnClickListener(this);
        contentView.setOnClickListener(this);
        contentView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The position is read at tap time, so a row that has moved since binding reports where it
        // is now.
        if(ChatAdapter.getItemClickListener(adapter) != null){
            ChatAdapter.getItemClickListener(adapter).onItemClick(v, getAdapterPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Stays false when no long-click listener is set, so the system treats the press as
        // unhandled.
        boolean consumed = false;
        if(ChatAdapter.getItemLongClickListener(adapter) != null){
            ChatAdapter.getItemLongClickListener(adapter).onItemLongClick(v, getAdapterPosition());
            consumed = true;
        }

        return consumed;
    }
}
