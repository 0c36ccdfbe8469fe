/*
 * Volley error listener for HelperActivity whose handler is empty, so a failed request changes
 * nothing on screen and shows no message.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import la.dxxd.dxxd.ui.HelperActivity;

public class HelperSilentErrorListener implements Response.ErrorListener {

    final HelperActivity activity;

    public HelperSilentErrorListener(HelperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
