package unnamed;

import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;

import bolts.Capture;
import bolts.Continuation;
import bolts.Task;
import bolts.Task$TaskCompletionSource;
import bolts.WebViewAppLinkResolver;

import org.json.JSONArray;

/**
 * Implements the continuation for the WebView resolver.
 */
public class WebViewAppLinkLoader implements Continuation {
    final Uri uri;
    final WebViewAppLinkResolver resolver;
    final Capture contentTypeCapture;
    final Capture htmlCapture;

    public WebViewAppLinkLoader(WebViewAppLinkResolver resolver, Capture contentTypeCapture, Uri url, Capture htmlCapture) {
        this.resolver = resolver;
        this.contentTypeCapture = contentTypeCapture;
        uri = url;
        this.htmlCapture = htmlCapture;
    }

    @Override
    public Object then(Task task) {
        return loadHtml(task);
    }

    public Task<JSONArray> loadHtml(Task<Void> task) {
        Task$TaskCompletionSource taskCompletionSource = Task.create();
        WebView webView = new WebView(WebViewAppLinkResolver.a(resolver));
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.setNetworkAvailable(false);
        webView.setWebViewClient(new AppLinkLoaderWebViewClient(this));
        webView.addJavascriptInterface(new WebViewResultBridge(this, taskCompletionSource), "boltsWebViewAppLinkResolverResult");
        webView.loadDataWithBaseURL(uri.toString(), (String) htmlCapture.get(), (contentTypeCapture.get() != null) ? ((String) contentTypeCapture.get()).split(";")[0] : null, null, null);
        return taskCompletionSource.getTask();
    }
}
