/*
 * Holds a WithdrawResultActivity and answers Volley errors for it without changing the screen.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import la.dxxd.dxxd.ui.WithdrawResultActivity;

public class WithdrawResultErrorListener implements Response.ErrorListener {
    WithdrawResultActivity activity;
    public WithdrawResultErrorListener(WithdrawResultActivity activity){
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
