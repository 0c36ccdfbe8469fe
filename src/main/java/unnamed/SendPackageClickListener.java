/*
 * Opens the send package screen for the bound service list when clicked, by passing the list and
 * that activity class to the adapter's shared openService routine.
 */
package unnamed;

import android.view.View;

import la.dxxd.dxxd.adapters.ServiceAdapter;
import la.dxxd.dxxd.models.service.ServiceList;
import la.dxxd.dxxd.ui.SendPackageActivity;

public class SendPackageClickListener implements View.OnClickListener {

    final ServiceAdapter adapter;
    final ServiceList serviceList;

    public SendPackageClickListener(ServiceAdapter adapter, ServiceList serviceList) {
        this.adapter = adapter;
        this.serviceList = serviceList;
    }

    @Override
    public void onClick(View v) {
        ServiceAdapter.openService(adapter, serviceList, SendPackageActivity.class);
    }
}
