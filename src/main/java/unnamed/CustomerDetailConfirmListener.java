/*
 * Click handler that saves the activity's customer detail list to its preferences as JSON text
 * under the key "list" and then closes the screen.
 */
package unnamed;

import android.view.View;

import la.dxxd.dxxd.ui.ServicePickupMakeOrderCustomerDetailListActivity;
import la.dxxd.dxxd.utils.Tool;

/**
 * this class implements OnClickListener, saves the list and closes the screen
 */
public class CustomerDetailConfirmListener implements View.OnClickListener
{
    final ServicePickupMakeOrderCustomerDetailListActivity activity;

    public CustomerDetailConfirmListener(ServicePickupMakeOrderCustomerDetailListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        //save
        activity.getDetailPreferences(activity).edit().putString("list", Tool.listToJsonarray(activity.getDetailList(activity)).toJSONString()).commit();
        // Finishing comes after commit, which writes synchronously, so the saved list is already
        // stored when the screen closes.
        activity.finish();
    }
}
