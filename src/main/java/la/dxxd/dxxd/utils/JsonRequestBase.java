/*
 * Volley request that sends a string map as a form-encoded body and turns the reply bytes into a
 * fastjson JSONObject. Volley calls getBody when it sends, parseNetworkResponse when bytes arrive,
 * and deliverResponse with the parsed object on success. A body that cannot be parsed becomes a
 * ParseError, which Volley hands to the error listener given to the constructor instead of the
 * success listener.
 */
package la.dxxd.dxxd.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * A request whose params go out as a form body (for POST and PUT) and whose reply is parsed as a
 * fastjson JSONObject. The instance keeps its params, so it can be added to a queue again.
 */
public class JsonRequestBase extends Request<JSONObject> {

    private final Response.Listener<JSONObject> listener;
    /**
     * Held as given, not copied, so changes the caller makes to the map before sending show up in
     * the body.
     */
    private final Map<String, String> params;

    public JsonRequestBase(int method, String url, Map<String, String> params,
                           Response.Listener<JSONObject> listener,
                           Response.ErrorListener errorListener) {
        // The error listener is kept by Request, which delivers network failures and the
        // ParseError from parsing.
        super(method, url, errorListener);
        this.listener = listener;
        this.params = params;
        // Every call posts different params to the same URL, so a cached reply would be wrong.
        setShouldCache(false);
    }

    @Override
    protected Map<String, String> getParams() {
        // getBody below reads the field directly, so this value is not what builds the body here.
        return params;
    }

    /**
     * Encodes the params as application/x-www-form-urlencoded. Entries with a null key or value
     * are left out (callers put absent extras as null values).
     */
    @Override
    public byte[] getBody() {
        // A null body means Volley sends none.
        if (params == null || params.isEmpty()) {
            return null;
        }
        // Volley's default params encoding is UTF-8 unless a subclass overrides it.
        String encoding = getParamsEncoding();
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // URLEncoder cannot encode null, so such entries are skipped: {a=1, b=null, c="x
                // y"} gives "a=1&c=x+y", in the map's iteration order.
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                // The separator goes only before the second and later kept pairs, so a skipped
                // first entry leaves no leading '&'.
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), encoding))
                        .append('=')
                        .append(URLEncoder.encode(entry.getValue(), encoding));
            }
            return body.toString().getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            // Rethrown unchecked because getBody cannot throw this checked exception.
            throw new RuntimeException("Encoding not supported: " + encoding, e);
        }
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> responseObj;
        try {
            // Always decoded as UTF-8, whatever charset the response declares.
            String jsonString = new String(response.data, "UTF-8");
            responseObj = Response.success(
                    JSON.parseObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Parse failures are turned into a Volley error so they reach the error listener
            // rather than escaping the network thread.
            responseObj = Response.error(new ParseError(e));
        } catch (RuntimeException e) {
            // fastjson's JSONException, or a reply that is not a JSON object.
            responseObj = Response.error(new ParseError(e));
        }
        return responseObj;
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // With no listener a successful reply is dropped.
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
