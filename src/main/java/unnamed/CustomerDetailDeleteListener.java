package unnamed;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import de.greenrobot.event.EventBus;

import la.dxxd.dxxd.models.Event.ClearCustomerDetailEvent;
import la.dxxd.dxxd.ui.ServicePickupMakeOrderCustomerDetailListActivity;

/**
 * this class is implements OnMenuItemClickListener, called when the menu item clicked
 */
public class CustomerDetailDeleteListener implements SwipeMenuListView.OnMenuItemClickListener
{
    final ServicePickupMakeOrderCustomerDetailListActivity activity;

    public CustomerDetailDeleteListener(ServicePickupMakeOrderCustomerDetailListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    //always removes the item and returns true
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index)
    {
        //if the item deleted now is selected, send an event to make customer detail list empty in make order activity
        if (activity.getDetailList(activity).get(position).isSelect())
        {
            // The check and the event must come before remove, since afterwards position points at
            // the next item or past the end.
            EventBus.getDefault().post(new ClearCustomerDetailEvent());
        }
        // The removal is not written to preferences here. It is saved only when the select or
        // confirm listener writes the list.
        activity.getDetailList(activity).remove(position);
        activity.getDetailAdapter(activity).notifyDataSetChanged();
        return true;
    }
}
