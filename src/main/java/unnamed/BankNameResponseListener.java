/*
 * Success listener for the bank-name lookup: it casts the Volley response to a fastjson JSONObject
 * and, when status is "ok" and result is present, writes result into the TextView given at
 * construction.
 */
package unnamed;

import android.util.Log;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import la.dxxd.dxxd.ui.WithdrawActivity;

public class BankNameResponseListener implements Response.Listener {

    WithdrawActivity activity;
    TextView view;

    public BankNameResponseListener(WithdrawActivity activity,TextView view){
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response){
        // A null response or any other status leaves the view unchanged.
        if(response != null && response.getString("status").equals("ok")){
            //请求正常,可以判断返回值
            if(response.getString("result") != null){
                Log.e("bank", response.getString("result"));
                this.view.setText(response.getString("result"));
            }

        }
    }
}
