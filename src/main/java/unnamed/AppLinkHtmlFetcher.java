package unnamed;

import android.net.Uri;

import bolts.Capture;
import bolts.WebViewAppLinkResolver;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Callable;

/**
 * Implements the HTML Fetch.
 */
public class AppLinkHtmlFetcher implements Callable {
    final WebViewAppLinkResolver resolver;
    final Uri uri;
    final Capture htmlCapture;
    final Capture contentTypeCapture;

    public AppLinkHtmlFetcher(WebViewAppLinkResolver resovler, Uri url, Capture capture2, Capture capture3) {
        resolver = resovler;
        uri = url;
        htmlCapture = capture2;
        contentTypeCapture = capture3;
    }

    @Override
    public Object call() throws IOException {
        return fetchContent();
    }

    public Void fetchContent() throws IOException {
        URL url = new URL(uri.toString());
        URLConnection urlConnection = null;
        while (url != null) {
            urlConnection = url.openConnection();
            if (urlConnection instanceof HttpURLConnection) {
                ((HttpURLConnection) urlConnection).setInstanceFollowRedirects(true);
            }
            urlConnection.setRequestProperty("Prefer-Html-Meta-Tags", "al");
            urlConnection.connect();
            if (urlConnection instanceof HttpURLConnection) {
                HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnection;
                if (httpURLConnection.getResponseCode() >= 300 && httpURLConnection.getResponseCode() < 400) {
                    url = new URL(httpURLConnection.getHeaderField("Location"));
                    httpURLConnection.disconnect();
                } else {
                    url = null;
                }
            } else {
                url = null;
            }
        }
        try {
            htmlCapture.set(WebViewAppLinkResolver.a(urlConnection));
            contentTypeCapture.set(urlConnection.getContentType());
            return null;
        } finally {
            if (urlConnection instanceof HttpURLConnection) {
                ((HttpURLConnection) urlConnection).disconnect();
            }
        }
    }
}
