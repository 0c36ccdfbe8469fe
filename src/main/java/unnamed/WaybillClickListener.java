/*
 * On a tap, hands the bound waybill and the position captured at bind time to NotifyAdapter's
 * delete routine.
 */
package unnamed;

import android.view.View;

import la.dxxd.dxxd.adapters.NotifyAdapter;
import la.dxxd.dxxd.models.waybill.WayBillList;

public class WaybillClickListener implements View.OnClickListener {
    final NotifyAdapter adapter;
    final WayBillList waybillList;
    final int position;

    public WaybillClickListener(NotifyAdapter adapter, WayBillList waybillList, int position) {
        this.adapter = adapter;
        this.waybillList = waybillList;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The position is not refreshed, so it is the one from the last bind of this row.
        NotifyAdapter.deleteWayBillOf(adapter, this.waybillList, this.position);
    }
}
