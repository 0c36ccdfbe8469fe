/*
 * Dialog button handler that asks the order detail activity to confirm its current order using the
 * stored token and the order's id; the button index i is not checked.
 */
package unnamed;

import android.content.DialogInterface;

import la.dxxd.dxxd.ui.ServicePickupOrderDetailActivity;

/**
 * called when customer click OK when get a confirm order dialog
 */
public class OrderConfirmDialogListener implements DialogInterface.OnClickListener
{
    final ServicePickupOrderDetailActivity activity;

    public OrderConfirmDialogListener(ServicePickupOrderDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        activity.confirmOrder(activity, activity.getToken(activity), activity.getOrder(activity).getId());
    }
}
