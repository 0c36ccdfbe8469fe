/*
 * Dialog button handler that asks the order detail activity to cancel its current order, passing
 * the stored token and the order's id; the button index is ignored.
 */
package unnamed;

import android.content.DialogInterface;

import la.dxxd.dxxd.ui.ServicePickupOrderDetailActivity;

/**
 * called when customer click OK when get a cancel order dialog
 */
public class OrderCancelDialogListener implements DialogInterface.OnClickListener
{
    final ServicePickupOrderDetailActivity activity;

    public OrderCancelDialogListener(ServicePickupOrderDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        activity.cancelOrder(activity, activity.getToken(activity), activity.getOrder(activity).getId());
    }
}
