/*
 * Mirrors page load progress on the web view's own progress bar: below 100 it shows the bar if
 * hidden and sets its value, and at 100 it hides the bar.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import la.dxxd.dxxd.custom_views.ProgressWebView;

public class ProgressWebChromeClient extends WebChromeClient {

    final ProgressWebView view;

    public ProgressWebChromeClient(ProgressWebView view) {
        this.view = view;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        Log.e("progress", newProgress + "");
        if (newProgress == 100)
            ProgressWebView.getProgressBar(this.view).setVisibility(View.GONE);
        else {
            // A load that starts after a finished one finds the bar gone, so it is made visible
            // again before the value is set.
            if (ProgressWebView.getProgressBar(this.view).getVisibility() == View.GONE)
                ProgressWebView.getProgressBar(this.view).setVisibility(View.VISIBLE);
            ProgressWebView.getProgressBar(this.view).setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }
}
