/*
 * Reports a click on a pickup order row to the item click listener registered on the adapter,
 * passing the row's current adapter position; if none is registered, nothing happens.
 */
package unnamed;

import android.view.View;

import la.dxxd.dxxd.adapters.ServicePickupOrderListAdapter;

class ServicePickupOrderClickListener implements View.OnClickListener {

    final ServicePickupOrderViewHolder holder;
    final ServicePickupOrderListAdapter adapter;

    ServicePickupOrderClickListener(ServicePickupOrderViewHolder holder, ServicePickupOrderListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (ServicePickupOrderListAdapter.getItemClickListener(holder.adapter) != null)
            ServicePickupOrderListAdapter.getItemClickListener(holder.adapter).onItemClick(v, holder.getAdapterPosition());
    }
}
