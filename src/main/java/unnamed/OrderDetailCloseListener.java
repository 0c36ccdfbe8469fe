/*
 * Click handler that only closes the order detail screen by calling finish on that activity.
 */
package unnamed;

import android.view.View;

import la.dxxd.dxxd.ui.ServicePickupOrderDetailActivity;

/**
 * this class implements OnClickListener just to close
 */
public class OrderDetailCloseListener implements View.OnClickListener
{
    final ServicePickupOrderDetailActivity activity;

    public OrderDetailCloseListener(ServicePickupOrderDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
