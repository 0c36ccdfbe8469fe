/*
 * When a profile request fails, it logs the error, shows a short network-error snackbar on the
 * content layout and dismisses the progress dialog if one exists.
 */
package unnamed;

import android.support.design.widget.Snackbar;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import la.dxxd.dxxd.ui.EditProfileActivity;
import la.dxxd.dxxd.utils.ProgressDialogFragment;

public class EditProfileErrorListener implements Response.ErrorListener {
    final EditProfileActivity activity;

    public EditProfileErrorListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The empty catch skips logging when the error is null, so the snackbar and the dismissal
        // still run.
        try {
            Log.e(getClass().getSimpleName(), error.toString());
        } catch (NullPointerException e) {
        }
        Snackbar.make(EditProfileActivity.getContentLayout(activity), "网络异常", Snackbar.LENGTH_SHORT).show();
        if (EditProfileActivity.getProgressDialog(activity) != null) ProgressDialogFragment.dismissDialog(EditProfileActivity.getProgressDialog(activity));
    }
}
