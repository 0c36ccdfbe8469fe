/*
 * Opens WaybillActivity when the front view of a row in the NotifyFragment's swipe list is tapped.
 * It passes the tapped waybill's id and the row position as extras, and closes any swiped-open
 * rows before the activity starts.
 */
package unnamed;

import android.content.Intent;

import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;

import la.dxxd.dxxd.ui.NotifyFragment;
import la.dxxd.dxxd.ui.WaybillActivity;

public class WaybillSwipeListener extends BaseSwipeListViewListener {
    final NotifyFragment fragment;

    public WaybillSwipeListener(NotifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClickFrontView(int position) {
        super.onClickFrontView(position);
        Intent intent = new Intent(fragment.getActivity(), WaybillActivity.class);
        // position indexes the fragment's waybill list directly, so that list must match the rows
        // shown.
        intent.putExtra("waybill_id", NotifyFragment.getWaybills(fragment).get(position).getId());
        intent.putExtra("position", position);
        NotifyFragment.getListView(fragment).closeOpenedItems();
        fragment.startActivity(intent);
    }
}
