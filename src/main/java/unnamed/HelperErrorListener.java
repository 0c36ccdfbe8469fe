package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import la.dxxd.dxxd.ui.HelperActivity;

/**
 * Network errors for the help list are ignored, with no message shown.
 */
public class HelperErrorListener implements Response.ErrorListener {

    final HelperActivity activity;

    public HelperErrorListener(HelperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
