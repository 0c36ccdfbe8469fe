package unnamed;

import android.support.design.widget.Snackbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import la.dxxd.dxxd.ui.HelperActivity;

/**
 * A network error of the help list stops the refresh spinner and says so; the list stays as it was.
 */
public class HelperErrorListener implements Response.ErrorListener {

    final HelperActivity activity;

    public HelperErrorListener(HelperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        HelperActivity.stopRefreshing(activity, HelperActivity.getRefreshLayout(activity));
        Snackbar.make(HelperActivity.getRefreshLayout(activity), "您的网络有问题，请稍后重试", Snackbar.LENGTH_SHORT).show();
    }
}
