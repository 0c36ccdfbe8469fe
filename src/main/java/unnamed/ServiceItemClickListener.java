/*
 * Forwards a row click to the item click listener set on the adapter, along with the row's current
 * adapter position; if no listener is set, the click is ignored.
 */
package unnamed;

import android.view.View;

import la.dxxd.dxxd.adapters.ServiceAdapter;
import la.dxxd.dxxd.adapters.ServiceViewHolder;

public class ServiceItemClickListener implements View.OnClickListener {
    final ServiceViewHolder holder;
    final ServiceAdapter adapter;

    public ServiceItemClickListener(ServiceViewHolder holder, ServiceAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (ServiceAdapter.getItemClickListener(holder.adapter) != null) {
            ServiceAdapter.getItemClickListener(holder.adapter).onClick(v, holder.getAdapterPosition());
        }
    }
}
