/*
 * Volley error listener for a WaybillActivity that shows a short network-error Snackbar on the
 * content layout, not the toolbar, and ignores the error details.
 */
package unnamed;

import android.support.design.widget.Snackbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import la.dxxd.dxxd.ui.WaybillActivity;

public class PickErrorListener implements Response.ErrorListener {
    WaybillActivity activity;
    public PickErrorListener(WaybillActivity activity){
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Snackbar.make(this.activity.getContentLayout(activity), "网络异常", Snackbar.LENGTH_SHORT).show();
    }
}
