/*
 * Error callback for a waybill pick request; it does nothing, so a failed request leaves the list
 * and screen unchanged.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import la.dxxd.dxxd.adapters.NotifyAdapter;

public class NotifyPickErrorListener implements Response.ErrorListener {
    final NotifyAdapter adapter;
    public NotifyPickErrorListener(NotifyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
