/*
 * Handles the reply to a verification SMS request: an ok status shows a sent confirmation,
 * anything else shows the server's error, and the progress dialog is dismissed afterwards either
 * way.
 */
package unnamed;

import android.support.design.widget.Snackbar;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import la.dxxd.dxxd.ui.BindPhoneActivity;
import la.dxxd.dxxd.utils.ProgressDialogFragment;

public class BindPhoneSmsResponseListener implements Response.Listener<JSONObject> {

    final BindPhoneActivity activity;

    public BindPhoneSmsResponseListener(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {

        if (response != null && response.getString("status").equals("ok")) {
            Snackbar.make(BindPhoneActivity.getToolbar(activity), "发送成功！", Snackbar.LENGTH_SHORT).show();
        } else {
            try {
                // A null response makes this call throw, so the catch shows a fixed fallback
                // message.
                Snackbar.make(BindPhoneActivity.getToolbar(activity), response.getString("error"), Snackbar.LENGTH_SHORT).show();
            } catch (Exception e) {
                Snackbar.make(BindPhoneActivity.getToolbar(activity), "服务器异常", Snackbar.LENGTH_SHORT).show();
            }
        }
        ProgressDialogFragment.dismissDialog(BindPhoneActivity.getProgressDialog(activity));
    }
}
