/*
 * Hides the make order screen's auto-hide view with GONE, so unlike INVISIBLE it also gives up its
 * layout space.
 */
package unnamed;

import android.view.View;

import la.dxxd.dxxd.ui.ServicePickupMakeOrderActivity;

/**
 * hides a view of the make order screen
 */
public class MakeOrderHideViewRunnable implements Runnable
{
    final ServicePickupMakeOrderActivity activity;

    public MakeOrderHideViewRunnable(ServicePickupMakeOrderActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.getAutoHideView(activity).setVisibility(View.GONE);
    }
}
