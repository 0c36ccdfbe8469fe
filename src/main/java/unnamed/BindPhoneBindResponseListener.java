/*
 * Handles the reply to a phone binding request: an ok status stores the phone number on the
 * activity and runs its success step, while any other reply shows the server's error in a
 * snackbar.
 */
package unnamed;

import android.support.design.widget.Snackbar;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import la.dxxd.dxxd.ui.BindPhoneActivity;
import la.dxxd.dxxd.utils.ProgressDialogFragment;

public class BindPhoneBindResponseListener implements Response.Listener<JSONObject> {

    final BindPhoneActivity activity;
    final String phone;

    public BindPhoneBindResponseListener(BindPhoneActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }


    @Override
    public void onResponse(JSONObject response) {
        if (response != null && response.getString("status").equals("ok")) {
            BindPhoneActivity.saveBoundPhone(activity, phone);
            BindPhoneActivity.onBindSuccess(activity);
        } else {
            try {
                // A null response makes this call throw, so the catch shows a fixed fallback
                // message.
                Snackbar.make(BindPhoneActivity.getToolbar(activity), response.getString("error"), Snackbar.LENGTH_SHORT).show();
            } catch (Exception e) {
                Snackbar.make(BindPhoneActivity.getToolbar(activity), "服务器异常", Snackbar.LENGTH_SHORT).show();
            }
        }
        // Runs on both the success and error branches, so the progress dialog shown for the
        // request closes once a reply arrives.
        ProgressDialogFragment.dismissDialog(BindPhoneActivity.getProgressDialog(activity));
    }
}
