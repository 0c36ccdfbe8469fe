/*
 * When the courier info request fails, it shows a short network-error snackbar on the courier
 * screen's toolbar and ignores the error details.
 */
package unnamed;

import android.support.design.widget.Snackbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import la.dxxd.dxxd.ui.CourierActivity;

public class CourierInfoErrorListener implements Response.ErrorListener {
    final CourierActivity activity;

    public CourierInfoErrorListener(CourierActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Snackbar.make(CourierActivity.getToolbar(activity), "网络异常", Snackbar.LENGTH_SHORT).show();
    }
}
