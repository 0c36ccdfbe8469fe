/*
 * Swipe-menu handler for ExpressRecordsActivity that deletes one express record. The record at the
 * swiped position is deleted from the database by its id and removed from the in-memory list. The
 * empty-list image is then updated, and the adapter is told to redraw.
 */
package unnamed;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import la.dxxd.dxxd.models.courier.QueryedCourier;
import la.dxxd.dxxd.ui.ExpressRecordsActivity;
import la.dxxd.dxxd.utils.Tool;

public class ExpressRecordDeleteListener implements SwipeMenuListView.OnMenuItemClickListener {

    final ExpressRecordsActivity activity;

    public ExpressRecordDeleteListener(ExpressRecordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // Read before the removal below, which shifts later entries down. The menu index is not
        // read, so every menu item deletes the record.
        QueryedCourier courier = ExpressRecordsActivity.getCourierList(activity).get(position);
        ExpressRecordsActivity.getDbManager(activity).delete(courier.getId());
        ExpressRecordsActivity.getCourierList(activity).remove(position);
        Tool.checkImageVisble(ExpressRecordsActivity.getCourierList(activity), ExpressRecordsActivity.getEmptyImage(activity));
        ExpressRecordsActivity.getAdapter(activity).notifyDataSetChanged();
        return false;
    }
}
