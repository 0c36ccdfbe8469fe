/*
 * Fixes the method to POST, so JsonRequestBase always sends the params as a form body and hands
 * the parsed JSONObject to the listener.
 */
package la.dxxd.dxxd.utils;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import java.util.Map;

/**
 * A form POST to url with the given params; the reply arrives as a fastjson JSONObject.
 */
public class JSONObjectRequest extends JsonRequestBase {

    public JSONObjectRequest(String url, Map<String, String> params,
                             Response.Listener<JSONObject> listener,
                             Response.ErrorListener errorListener) {
        super(Method.POST, url, params, listener, errorListener);
    }
}
