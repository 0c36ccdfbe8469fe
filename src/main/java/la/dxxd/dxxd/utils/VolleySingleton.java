/*
 * Holds one Volley RequestQueue for the whole process. getInstance builds it on the first call and
 * returns the same object afterwards, and requests reach it through addToRequsetQueue or
 * getRequestQueue. The queue uses a HurlStack with the factory from newSslSocketFactory and no URL
 * rewriter, so URLs are sent as given.
 */
package la.dxxd.dxxd.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import javax.net.ssl.SSLSocketFactory;

/**
 * The app's one Volley request queue, built on the application context the first time it is asked
 * for. HTTPS goes through the platform's default trust store (see newSslSocketFactory).
 */
public class VolleySingleton {
    private static VolleySingleton instance;
    private final RequestQueue requestQueue;

    private VolleySingleton(Context context) {
        requestQueue = Volley.newRequestQueue(context,
                new HurlStack(null, newSslSocketFactory(context)));
    }

    /**
     * Synchronized so that two threads calling first can't build two queues. The context passed on
     * later calls is ignored.
     */
    public static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null) {
            // The application context outlives any screen, so the queue never holds an activity.
            Context appContext = context.getApplicationContext();
            instance = new VolleySingleton(appContext != null ? appContext : context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    /**
     * Adds the request to the shared queue. The name's spelling is the one its callers use.
     */
    public <T> void addToRequsetQueue(Request<T> request) {
        // Volley runs the request on its own threads and delivers the response to the request's
        // listeners on the main thread.
        requestQueue.add(request);
    }

    /**
     * The socket factory of the default SSL context, which trusts what the platform (or the JVM's
     * javax.net.ssl.trustStore) trusts. The context argument is not needed for that.
     */
    public static SSLSocketFactory newSslSocketFactory(Context context) {
        return (SSLSocketFactory) SSLSocketFactory.getDefault();
    }
}
