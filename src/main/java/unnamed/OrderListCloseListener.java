/*
 * Click handler that closes the order list screen by calling finish on that activity and does
 * nothing else.
 */
package unnamed;

import android.view.View;

import la.dxxd.dxxd.ui.ServicePickupOrderListActivity;

/**
 * this class implements OnClickListener just to close
 */
public class OrderListCloseListener implements View.OnClickListener
{
    final ServicePickupOrderListActivity activity;

    public OrderListCloseListener(ServicePickupOrderListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
