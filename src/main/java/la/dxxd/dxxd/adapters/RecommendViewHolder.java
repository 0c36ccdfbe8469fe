/*
 * Binds one recommendation card's views once, when the holder is created.
 */
package la.dxxd.dxxd.adapters;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import la.dxxd.dxxd.R;

/**
 * Holds the card, image and title views of one item_recommend row; the adapter fills them
 * directly.
 */
public class RecommendViewHolder extends RecyclerView.ViewHolder {

    /**
     * These fields are package-private and are set directly by adapters in this package.
     */
    CardView card;
    ImageView image;
    TextView title;

    public RecommendViewHolder(View itemView) {
        super(itemView);

        // findViewById returns null if an id is missing from the layout.
        card = (CardView) itemView.findViewById(R.id.recommend_card_view);
        // The casts assume these ids name a CardView, an ImageView and a TextView. A widget of any
        // other type throws ClassCastException here.
        image = (ImageView) itemView.findViewById(R.id.recommend_image_view);
        title = (TextView) itemView.findViewById(R.id.recommend_title);
    }
}
