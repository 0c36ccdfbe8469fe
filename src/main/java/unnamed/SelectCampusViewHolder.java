/*
 * RecyclerView holder for a campus row. It caches the title view and puts a CampusClickListener on
 * the whole row, so each tap reaches the adapter's item click listener with this holder's
 * position.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.adapters.SelectCampusAdapter;

public class SelectCampusViewHolder extends RecyclerView.ViewHolder {
    private TextView titleView;

    final SelectCampusAdapter adapter;

    public static TextView getTitleView(SelectCampusViewHolder holder) {
        return holder.titleView;
    }

    public SelectCampusViewHolder(SelectCampusAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        titleView = (TextView)itemView.findViewById(R.id.title_view);
        itemView.setOnClickListener(new CampusClickListener(this, adapter));
    }
}
