/*
 * Wraps one image file and a token string into a multipart POST whose body Volley sends as raw
 * bytes. It then parses the reply as a fastjson object for the listener. The entity is built once
 * in the constructor, and getBodyContentType and getBody both read it, so the boundary in the
 * header matches the bytes written. It does not implement MultiPartRequest, so MultiPartStack
 * sends it through the plain HurlStack path.
 */
package la.dxxd.dxxd.utils.mutipart_request;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class MultiPartStringRequest extends Request<JSONObject> {

    private final Response.Listener<JSONObject> listener;
    private final File file;
    private final String token;
    private MultipartEntity multipartEntity = new MultipartEntity();

    public MultiPartStringRequest(
            String url,
            Response.ErrorListener errorListener,
            Response.Listener<JSONObject> listener,
            File file, String token) {
        super(Request.Method.POST, url, errorListener);
        this.listener = listener;
        this.file = file;
        this.token = token;
        // Runs from the constructor, so an overriding getFilePartName is called before a
        // subclass's own fields are set. The file must be non-null here, since its name is read.
        buildMultipartEntity();

    }

    private void buildMultipartEntity() {
        multipartEntity.addPart(
                getFilePartName(),
                new FileBody(this.file, ContentType.create("image/*"), this.file.getName())
        );
        try {
            multipartEntity.addPart("token",new StringBody(this.token));
        } catch (UnsupportedEncodingException e) {
            VolleyLog.e("UnsupportedEncodingException");
        }
    }

    public String getFilePartName() {
        return "image";
    }

    @Override
    public String getBodyContentType() {
        // The value includes the boundary parameter, which the server needs to split the body into
        // parts.
        return multipartEntity.getContentType().getValue();

    }

    @Override
    public byte[] getBody() {
        // The whole entity, file bytes included, is copied into memory on each call. If writing
        // fails, whatever was written so far is returned.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            multipartEntity.writeTo(bos);
        } catch (IOException e) {
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
        }
        return bos.toByteArray();
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> responseObj;

        try {
            // The body is always decoded as UTF-8, whatever charset the response headers name.
            String jsonString = new String(
                    response.data,
                    "UTF-8"
            );

            responseObj =  Response.success(
                    JSONObject.parseObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response)
            );
        } catch (UnsupportedEncodingException e) {
            responseObj = Response.error(new ParseError(e));
        } catch (JSONException je) {
            // Malformed JSON becomes a ParseError, which Volley passes to the error listener
            // instead of the response listener.
            responseObj = Response.error(new ParseError(je));
        }

        return responseObj;
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }
}
