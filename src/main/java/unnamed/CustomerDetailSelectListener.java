package unnamed;

import android.view.View;
import android.widget.AdapterView;

import de.greenrobot.event.EventBus;

import la.dxxd.dxxd.models.Event.SelectCustomerDetailEvent;
import la.dxxd.dxxd.models.service.MakeOrderCustomerDetail;
import la.dxxd.dxxd.ui.ServicePickupMakeOrderCustomerDetailListActivity;
import la.dxxd.dxxd.utils.Tool;

/**
 * this class implements OnItemClickListener, called when the customer detail item clicked
 */
public class CustomerDetailSelectListener implements AdapterView.OnItemClickListener
{
    final ServicePickupMakeOrderCustomerDetailListActivity activity;
    
    public CustomerDetailSelectListener(ServicePickupMakeOrderCustomerDetailListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        //get the selected item
        MakeOrderCustomerDetail detail = activity.getDetailList(activity).get(position);
        //only if this item is not selected, send event to make order activity and set deselect others in this activity
        if (!detail.isSelect())
        {
            // Clearing the others first keeps at most one item selected.
            activity.clearSelection(activity);//set deselect others
            activity.getDetailList(activity).get(position).setIsSelect(true);//select this one
            activity.getDetailAdapter(activity).notifyDataSetChanged();
            //set the information to make order
            EventBus.getDefault().post(new SelectCustomerDetailEvent(detail));
        }
        //save
        activity.getDetailPreferences(activity).edit().putString("list", Tool.listToJsonarray(activity.getDetailList(activity)).toJSONString()).commit();
        // The list is saved and the screen closed even when the tapped item was already selected.
        // In that case no event is posted and the selection stays as it was.
        activity.finish();
    }
}
