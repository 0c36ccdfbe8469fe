/*
 * Click handler that finishes the pickup service activity it was given, whatever view was clicked,
 * returning the user to the previous screen.
 */
package unnamed;

import android.view.View;

import la.dxxd.dxxd.ui.ServicePickupActivity;

/**
 * this class implements OnClickListener just to close
 */
public class ServicePickupBackClickListener implements View.OnClickListener
{
    final ServicePickupActivity activity;

    public ServicePickupBackClickListener(ServicePickupActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
