package unnamed;

import android.view.View;
import android.widget.RadioGroup;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.ui.ServicePickupMakeOrderSelectTimeActivity;

/**
 * this class implements OnCheckedChangeListener, called when radio checked
 * we have two radio to select, one is now, the other is specific time
 */
public class SelectTimeRadioListener implements RadioGroup.OnCheckedChangeListener
{
    final ServicePickupMakeOrderSelectTimeActivity activity;

    public SelectTimeRadioListener(ServicePickupMakeOrderSelectTimeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    //display the time selector only when the specific time option is selected
    //group is the radio group element
    //checkedId is the id of the radio button
    //set invisible will still hold the space the view supposed to occupy
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // Any other checked id leaves the time selector as it is.
        switch (checkedId)
        {
            case R.id.now:
                // INVISIBLE rather than GONE, so the layout keeps its place when switching between
                // the two options.
                activity.getTimeSelectView(activity).setVisibility(View.INVISIBLE);
                break;
            case R.id.time_other:
                activity.getTimeSelectView(activity).setVisibility(View.VISIBLE);
                break;
        }
    }
}
