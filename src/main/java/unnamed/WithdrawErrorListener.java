package unnamed;

import android.support.design.widget.Snackbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import la.dxxd.dxxd.ui.WithdrawActivity;

/**
 * Volley errors from the bank-card lookup show the network message under the bank name.
 */
public class WithdrawErrorListener implements Response.ErrorListener {
    WithdrawActivity activity;

    public WithdrawErrorListener(WithdrawActivity activity){
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Snackbar.make(WithdrawActivity.getBankNameView(activity), "网络异常", Snackbar.LENGTH_SHORT).show();
    }
}
