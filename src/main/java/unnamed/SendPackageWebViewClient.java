/*
 * Web view client that loads every requested link in the same view and returns true, so the link
 * is never handed to another app.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import la.dxxd.dxxd.ui.SendPackageActivity;

/**
 * Keeps the links of a page inside the web view, so Back can step through them.
 */
public class SendPackageWebViewClient extends WebViewClient {
    final SendPackageActivity activity;

    public SendPackageWebViewClient(SendPackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
