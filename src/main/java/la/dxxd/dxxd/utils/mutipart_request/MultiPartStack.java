/*
 * Sends Volley requests through Apache HttpClient when they carry multipart uploads, and hands
 * every other request to the stock HurlStack. performRequest checks for MultiPartRequest.
 * performMultiPartRequest then asks createHttpRequest for an Apache request of the matching
 * method, copies headers and the socket timeout onto it, and executes it on a fresh
 * DefaultHttpClient. For POST and PUT, setMultipartEntity turns the request's file and string maps
 * into a browser-style multipart body and sets the Content-Type header from that entity.
 */
package la.dxxd.dxxd.utils.mutipart_request;

import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public class MultiPartStack extends HurlStack {
    private static final String logTag = MultiPartStack.class.getSimpleName();

    /**
     * The null first argument gives HurlStack no URL rewriter. The SSL factory goes only to
     * HurlStack, since the multipart path builds its own DefaultHttpClient without it.
     */
    public MultiPartStack(SSLSocketFactory sslSocketFactory) {
        super(null, sslSocketFactory);
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> map) throws IOException, com.android.volley.AuthFailureError {
        // Dispatch is by type alone: a request that implements MultiPartRequest takes the Apache
        // path whatever its method.
        return !(request instanceof MultiPartRequest) ?
                super.performRequest(request, map) : performMultiPartRequest(request, map);
    }

    private static void setHeaders(HttpUriRequest httpRequest, Map<String, String> map) {
        // setHeader replaces any header of the same name, so a key set by a later call wins over
        // an earlier one.
        for (String key : map.keySet()) httpRequest.setHeader(key, map.get(key));
    }

    public HttpResponse performMultiPartRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException, com.android.volley.AuthFailureError {
        HttpUriRequest httpRequest = createHttpRequest(request, additionalHeaders);

        // Order matters here: request.getHeaders() is applied second, so if both maps set Accept,
        // the request's own value is the one sent.
        setHeaders(httpRequest, additionalHeaders);
        setHeaders(httpRequest, request.getHeaders());

        HttpParams httpParameters = httpRequest.getParams();

        // A value of -1 leaves the socket timeout as the params already hold it; any other value,
        // e.g. 2500, becomes the socket read timeout in milliseconds.
        int timeoutSocket = request.getTimeoutMs();
        if (timeoutSocket != -1) HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

        // A new client, with its own connection manager, is created on every call, so connections
        // are not shared between requests.
        return new DefaultHttpClient(httpParameters).execute(httpRequest);
    }

    /**
     * Maps the Volley method to an Apache request object. Only POST and PUT get a multipart body,
     * and any method not listed, such as HEAD, throws IllegalStateException.
     */
    static HttpUriRequest createHttpRequest(Request<?> request, Map<String, String> additionalHeaders) throws com.android.volley.AuthFailureError {
        HttpUriRequest result;
        switch (request.getMethod()) {
            case Request.Method.DEPRECATED_GET_OR_POST: {
                // The legacy method picks POST only when getBody returns non-null, and sends those
                // bytes as they are rather than as multipart; a null body falls back to GET.
                byte[] postBody = request.getBody();
                if (postBody != null) {
                    HttpPost httpPost = new HttpPost(request.getUrl());
                    result = httpPost;

                    if (request.getBodyContentType() != null)
                        httpPost.addHeader(HTTP.CONTENT_TYPE, request.getBodyContentType());

                    httpPost.setEntity(new ByteArrayEntity(postBody));
                } else result = new HttpGet(request.getUrl());
            }
            break;
            case Request.Method.GET:
                result = new HttpGet(request.getUrl());
                break;
            case Request.Method.DELETE:
                result = new HttpDelete(request.getUrl());
                break;
            case Request.Method.POST: {
                HttpPost httpPost = new HttpPost(request.getUrl());
                result = httpPost;

                if (request.getBodyContentType() != null)
                    httpPost.addHeader(HTTP.CONTENT_TYPE, request.getBodyContentType());

                // setMultipartEntity acts only on MultiPartRequest instances; for any other
                // request this POST carries no entity.
                setMultipartEntity(httpPost, request);
            }
            break;
            case Request.Method.PATCH: {
                HttpPatch httpPatch = new HttpPatch(request.getUrl());
                result = httpPatch;

                // PATCH gets the Content-Type header but no entity from this method.
                if (request.getBodyContentType() != null)
                    httpPatch.addHeader(HTTP.CONTENT_TYPE, request.getBodyContentType());
            }
            break;
            case Request.Method.PUT: {
                HttpPut httpPut = new HttpPut(request.getUrl());
                result = httpPut;

                if (request.getBodyContentType() != null)
                    httpPut.addHeader(HTTP.CONTENT_TYPE, request.getBodyContentType());

                setMultipartEntity(httpPut, request);
            }
            break;
            default:
                throw new IllegalStateException("Unknown request method.");
        }
        return result;
    }

    /**
     * Adds all file parts first, then all string parts, each in its map's iteration order; empty
     * maps yield a multipart body with no parts.
     */
    private static void setMultipartEntity(HttpEntityEnclosingRequestBase entityRequest, Request<?> request) {
        if (request instanceof MultiPartRequest) {
            MultipartEntityBuilder entityBuilder = MultipartEntityBuilder.create();
            // Browser-compatible mode formats part headers the way web forms do for file uploads.
            entityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

            Map<String, File> fileUploads = ((MultiPartRequest) request).getFileUploads();

            for (Map.Entry<String, File> entry : fileUploads.entrySet()) {
                // FileBody reads the file only when the entity is written, so each file must still
                // exist and be readable at send time.
                FileBody fileBody = new FileBody(entry.getValue());
                entityBuilder.addPart(entry.getKey(), fileBody);
            }

            // Every string part is declared as UTF-8 text, so non-ASCII values are encoded in
            // UTF-8.
            ContentType contentType = ContentType.create("text/plain", "UTF-8");

            Map<String, String> stringUploads = ((MultiPartRequest) request).getStringUploads();
            for (Map.Entry<String, String> entry : stringUploads.entrySet()) {
                try {
                    StringBody stringBody = new StringBody(entry.getValue(), contentType);
                    entityBuilder.addPart(entry.getKey(), stringBody);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            HttpEntity entity = entityBuilder.build();
            entityRequest.setEntity(entity);
            // The entity's multipart type carries the boundary, so it replaces the form type that
            // createHttpRequest set from getBodyContentType.
            entityRequest.setHeader(entity.getContentType());
        }
    }
}
