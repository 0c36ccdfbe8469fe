/*
 * Click handler that closes the pickup time selection screen by calling finish on that activity,
 * without saving any choice.
 */
package unnamed;

import android.view.View;

import la.dxxd.dxxd.ui.ServicePickupMakeOrderSelectTimeActivity;

/**
 * this class implements OnClickListener just to close
 */
public class SelectTimeCloseListener implements View.OnClickListener
{
    final ServicePickupMakeOrderSelectTimeActivity activity;

    public SelectTimeCloseListener(ServicePickupMakeOrderSelectTimeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
