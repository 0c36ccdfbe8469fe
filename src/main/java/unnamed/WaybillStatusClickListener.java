/*
 * On a tap, asks NotifyAdapter to pick the bound waybill, passing its position and the current
 * status filter; nothing happens while the filter is picked.
 */
package unnamed;

import android.view.View;

import la.dxxd.dxxd.adapters.NotifyAdapter;
import la.dxxd.dxxd.models.waybill.WayBillList;

public class WaybillStatusClickListener implements View.OnClickListener {

    final NotifyAdapter adapter;
    final WayBillList waybillList;
    final int position;

    public WaybillStatusClickListener(NotifyAdapter adapter, WayBillList waybillList, int position) {
        this.adapter = adapter;
        this.waybillList = waybillList;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(NotifyAdapter.getStatusFilter(adapter).equals("picked")){
            return;
        }
        // The filter is read at tap time, not at bind time.
        NotifyAdapter.pickWayBillOf(adapter, waybillList, position, NotifyAdapter.getStatusFilter(adapter));
    }
}
