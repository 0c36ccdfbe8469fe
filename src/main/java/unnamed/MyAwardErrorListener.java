/*
 * When a Volley request for the award screen fails, shows a short network-error Snackbar on the
 * activity's toolbar. It then dismisses the activity's progress dialog, so the loading indicator
 * does not stay up after the failure.
 */
package unnamed;

import android.support.design.widget.Snackbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import la.dxxd.dxxd.ui.MyAwardActivity;
import la.dxxd.dxxd.utils.ProgressDialogFragment;

public class MyAwardErrorListener implements Response.ErrorListener {
    final MyAwardActivity activity;

    public MyAwardErrorListener(MyAwardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Snackbar.make(MyAwardActivity.getToolbar(activity), "网络异常", Snackbar.LENGTH_SHORT).show();
        ProgressDialogFragment.dismissDialog(MyAwardActivity.getProgressDialog(activity));
    }
}
