package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import la.dxxd.dxxd.ui.WithdrawActivity;

/**
 * Volley errors from withdrawal requests are dropped without showing anything.
 */
public class WithdrawErrorListener implements Response.ErrorListener {
    WithdrawActivity activity;

    public WithdrawErrorListener(WithdrawActivity activity){
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
