/*
 * Volley error listener for a WaybillActivity that shows a short network-error Snackbar on the
 * toolbar whatever the VolleyError holds.
 */
package unnamed;

import android.support.design.widget.Snackbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import la.dxxd.dxxd.ui.WaybillActivity;

public class MessageErrorListener implements Response.ErrorListener {
    WaybillActivity activity;
    public MessageErrorListener(WaybillActivity activity){
        this.activity = activity;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        Snackbar.make(this.activity.getToolbar(activity), "网络异常", Snackbar.LENGTH_SHORT).show();
    }
}
