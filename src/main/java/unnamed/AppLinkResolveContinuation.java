package unnamed;

import android.net.Uri;

import bolts.AppLink;
import bolts.Continuation;
import bolts.Task;
import bolts.WebViewAppLinkResolver;

import org.json.JSONArray;

/**
 * Implements the continuation after a web view resolver loads HTML content.
 */
public class AppLinkResolveContinuation implements Continuation {
    final WebViewAppLinkResolver resolver;
    final Uri uri;

    public AppLinkResolveContinuation(WebViewAppLinkResolver resolver, Uri url) {
        this.resolver = resolver;
        uri = url;
    }

    @Override
    public Object then(Task task) {
        return resolveAppLink(task);
    }

    public AppLink resolveAppLink(Task<JSONArray> task) {
        return WebViewAppLinkResolver.a(WebViewAppLinkResolver.a(task.getResult()), uri);
    }
}
