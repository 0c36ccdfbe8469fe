/*
 * Forwards a campus row tap to the item click listener on the holder's adapter, with the holder's
 * current adapter position.
 */
package unnamed;

import android.view.View;

import la.dxxd.dxxd.adapters.SelectCampusAdapter;

class CampusClickListener implements View.OnClickListener {
    final SelectCampusViewHolder holder;
    final SelectCampusAdapter adapter;
    CampusClickListener(SelectCampusViewHolder holder, SelectCampusAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time; with none registered the tap does nothing.
        if (SelectCampusAdapter.getItemClickListener(this.holder.adapter) != null) {
            SelectCampusAdapter.getItemClickListener(this.holder.adapter).onItemClick(v, this.holder.getAdapterPosition());
        }
    }
}
