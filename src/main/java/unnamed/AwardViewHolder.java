/*
 * Holds the avatar and amount views of one award row. They are looked up by id once, when the row
 * is inflated, so binding does not search again. The holder registers itself as the row's click
 * listener, but a click does nothing.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import la.dxxd.dxxd.R;

class AwardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    SimpleDraweeView avatarView;
    TextView amountText;
    final AwardAdapter adapter;

    public AwardViewHolder(AwardAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        amountText = (TextView) itemView.findViewById(R.id.award_amount_text);
        avatarView = (SimpleDraweeView) itemView.findViewById(R.id.award_avatar);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }
}
