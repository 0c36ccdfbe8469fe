/*
 * Opens the helper screen for the bound service list when clicked, by passing the list and the
 * target activity class to the adapter's shared openService routine.
 */
package unnamed;

import android.view.View;

import la.dxxd.dxxd.adapters.ServiceAdapter;
import la.dxxd.dxxd.models.service.ServiceList;
import la.dxxd.dxxd.ui.HelperActivity;

public class HelperClickListener implements View.OnClickListener {

    final ServiceAdapter adapter;
    final ServiceList serviceList;

    public HelperClickListener(ServiceAdapter adapter, ServiceList serviceList) {
        this.adapter = adapter;
        this.serviceList = serviceList;
    }

    @Override
    public void onClick(View v) {
        ServiceAdapter.openService(adapter, serviceList, HelperActivity.class);
    }
}
