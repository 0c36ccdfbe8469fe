/*
 * Click handler whose only effect is to finish the make-order activity it was built with, so the
 * user returns to whatever screen started it.
 */
package unnamed;

import android.view.View;

import la.dxxd.dxxd.ui.ServicePickupMakeOrderActivity;

/**
 * this class implements OnClickListener just to close
 */
public class MakeOrderBackClickListener implements View.OnClickListener
{
    final ServicePickupMakeOrderActivity activity;

    public MakeOrderBackClickListener(ServicePickupMakeOrderActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
