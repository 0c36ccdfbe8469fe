/*
 * Caches one service row's views and attaches a click listener to the whole row, so a tap reaches
 * the code that handles service clicks. The adapter that created the holder is kept in a public
 * field.
 */
package la.dxxd.dxxd.adapters;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import la.dxxd.dxxd.R;

import unnamed.ServiceItemClickListener;

/**
 * Caches the title, icon, description and card views of one service row; the adapter fills them
 * when binding.
 */
public class ServiceViewHolder extends RecyclerView.ViewHolder {
    /**
     * Public and final, so code holding the holder can reach its adapter, and the reference never
     * changes.
     */
    public final ServiceAdapter adapter;
    TextView titleText;
    CircleImageView iconImage;
    TextView descriptionText;
    CardView cardView;

    public ServiceViewHolder(ServiceAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.titleText = (TextView) itemView.findViewById(R.id.service_item_title_text);
        // The layout must use a CircleImageView for this id, or the cast fails.
        this.iconImage = (CircleImageView) itemView.findViewById(R.id.service_item_icon_image);
        this.descriptionText = (TextView) itemView.findViewById(R.id.service_item_description_text);
        // This row listener is set once and lives as long as the holder, while the adapter
        // replaces the card's own listener on every bind.
        itemView.setOnClickListener(new ServiceItemClickListener(this, adapter));

        // Unlike the other views, this one is looked up after the row listener has been attached.
        this.cardView = (CardView) itemView.findViewById(R.id.service_item_card_view);
    }
}
