/*
 * On any Volley failure it shows a short network-error snackbar anchored to the courier screen's
 * toolbar, without reading the error itself.
 */
package unnamed;

import android.support.design.widget.Snackbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import la.dxxd.dxxd.ui.CourierActivity;

public class CourierErrorListener implements Response.ErrorListener {
    final CourierActivity activity;

    public CourierErrorListener(CourierActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Snackbar.make(CourierActivity.getToolbar(activity), "网络异常", Snackbar.LENGTH_SHORT).show();
    }
}
