/*
 * Click handler that finishes the WaybillActivity it was given, closing the waybill screen.
 */
package unnamed;

import android.view.View;

import la.dxxd.dxxd.ui.WaybillActivity;

public class WaybillBackListener implements View.OnClickListener {
    WaybillActivity activity;
    public WaybillBackListener(WaybillActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
