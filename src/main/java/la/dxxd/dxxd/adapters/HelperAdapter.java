/*
 * Binds a list of help entries into RecyclerView rows that show avatar, nickname, message and
 * formatted time. Each row's clickable area reports its adapter position to one static
 * OnItemClickListener. Each row's action area gets a listener tied to that row's item. The list is
 * held by reference, so callers change it and notify the adapter themselves.
 */
package la.dxxd.dxxd.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.models.help.HelpInfo;
import la.dxxd.dxxd.utils.Tool;

import unnamed.HelperItemClickListener;

public class HelperAdapter extends RecyclerView.Adapter<HelperAdapter.HelperAdapterViewHolder> {
    private Context context;
    private List<?> items;
    private DisplayImageOptions displayOptions;
    /**
     * Static, so a listener set through any HelperAdapter instance replaces it for all of them.
     * Until setOnItemClickListener is called it is null, and row clicks are ignored.
     */
    public static OnItemClickListener onItemClickListener;

    /**
     * Gives code outside the class access to the private context of a given adapter.
     */
    public static Context getContext(HelperAdapter adapter) {
        return adapter.context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        HelperAdapter.onItemClickListener = onItemClickListener;
    }


    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    public static class HelperAdapterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView timeText;
        TextView messageText;
        CircleImageView avatarImage;
        private LinearLayout clickableLayout;
        TextView nameText;
        LinearLayout actionLayout;

        public HelperAdapterViewHolder(View view) {
            super(view);
            timeText = (TextView) view.findViewById(R.id.text_created_at);
            messageText = (TextView) view.findViewById(R.id.text_message);
            avatarImage = (CircleImageView) view.findViewById(R.id.image_user);
            clickableLayout = (LinearLayout) view.findViewById(R.id.layout_rt);
            nameText = (TextView) view.findViewById(R.id.txt_name);
            actionLayout = (LinearLayout) view.findViewById(R.id.action_view);
            // Only the layout_rt area reports to onItemClickListener; the action area is wired
            // separately in onBindViewHolder.
            clickableLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (onItemClickListener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder has no
                // current position, so the listener can receive -1.
                onItemClickListener.onClick(view, getAdapterPosition());
            }
        }
    }

    public HelperAdapter(Context context, List<?> items) {
        this.context = context;
        this.items = items;
        // Display options are fetched once per adapter from Tool.initImageLoader and reused on
        // every bind.
        displayOptions = Tool.initImageLoader();
    }

    @Override
    public HelperAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.list_item_helper_info, parent, false);
        return new HelperAdapterViewHolder(v);
    }

    @Override
    public void onBindViewHolder(HelperAdapterViewHolder holder, final int position) {
        // Items are a wildcard list, so each element must be a HelpInfo or null; anything else
        // throws ClassCastException here. A null element skips binding, so the recycled holder
        // keeps whatever it showed last.
        final HelpInfo item = (HelpInfo) items.get(position);
        if (item != null) {
            if (item.getRound_avatar_url() != null) {
                ImageLoader.getInstance().displayImage(item.getRound_avatar_url(), holder.avatarImage, displayOptions);
            } else {
                holder.avatarImage.setBackgroundDrawable(null);
                // A null URI cancels the holder's pending load and clears the previous row's image.
                ImageLoader.getInstance().displayImage(null, holder.avatarImage, displayOptions);
            }
            holder.messageText.setText(item.getMessage());
            holder.timeText.setText(Tool.string2Time(item.getCreated_at()));
            holder.timeText.setTextColor(context.getResources().getColor(R.color.theme_control_background));
            holder.nameText.setText(item.getNickname());
            // On every bind, a new listener bound to this row's item replaces the one left from
            // the holder's previous row.
            holder.actionLayout.setOnClickListener(new HelperItemClickListener(this, item));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
