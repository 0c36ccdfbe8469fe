/*
 * Click handler that closes the customer detail screen it was built with. It calls finish on that
 * activity and does nothing else, so no data is saved.
 */
package unnamed;

import android.view.View;

import la.dxxd.dxxd.ui.ServicePickupMakeOrderCustomerDetailActivity;

/**
 * this class implements OnClickListener just to close
 */
public class CustomerDetailCloseListener implements View.OnClickListener
{
    final ServicePickupMakeOrderCustomerDetailActivity activity;

    public CustomerDetailCloseListener(ServicePickupMakeOrderCustomerDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
