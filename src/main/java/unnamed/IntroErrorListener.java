/*
 * Volley error listener for IntroActivity with an empty handler, so a failed request is ignored
 * and nothing is shown to the user.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import la.dxxd.dxxd.ui.IntroActivity;

public class IntroErrorListener implements Response.ErrorListener {

    final IntroActivity activity;

    public IntroErrorListener(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
