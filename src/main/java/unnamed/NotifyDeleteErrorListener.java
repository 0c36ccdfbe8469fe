/*
 * Error callback for a waybill delete request; it does nothing, so the list and screen stay as
 * they were.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import la.dxxd.dxxd.adapters.NotifyAdapter;

public class NotifyDeleteErrorListener implements Response.ErrorListener {
    final NotifyAdapter adapter;
    public NotifyDeleteErrorListener(NotifyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
