/*
 * Volley listener for a login request. The untyped response is cast to a fastjson object, and only
 * when its status is ok are the stored username and password, the returned token and the user id
 * handed to IntroActivity.saveCredentials with the activity.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import la.dxxd.dxxd.ui.IntroActivity;

/**
 * Stores the login credentials with the token the server returns.
 */
public class IntroLoginResponseListener implements Response.Listener {

    final IntroActivity activity;
    final String username, password;

    public IntroLoginResponseListener(IntroActivity activity, String username, String password){
        this.activity = activity;
        this.username = username;
        this.password = password;
    }

    @Override
    public void onResponse(Object response) {
        // The cast assumes the request delivers a JSONObject; any other type throws
        // ClassCastException here.
        handleLoginResponse((JSONObject) response);
    }

    public void handleLoginResponse(JSONObject response){
        // Only a non-null reply with an ok status saves anything. Other replies are ignored.
        if (response != null && response.getString("status").equals("ok")) {
            // The token is read from the result object.
            String token = response.getJSONObject("result").getString("token");
            // getLongValue returns a primitive, which is 0 when user_id is absent from the result.
            IntroActivity.saveCredentials(activity, username, password, token, response.getJSONObject("result").getLongValue("user_id"));
        }
    }
}
