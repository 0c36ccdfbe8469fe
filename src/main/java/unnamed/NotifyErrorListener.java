/*
 * Reports a failed Volley request with a short Snackbar on the fragment's root view. It skips the
 * Snackbar when getView() is null, which is the case before the view exists or after it is
 * destroyed.
 */
package unnamed;

import android.support.design.widget.Snackbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import la.dxxd.dxxd.ui.NotifyFragment;

public class NotifyErrorListener implements Response.ErrorListener {
    final NotifyFragment fragment;

    public NotifyErrorListener(NotifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (fragment.getView() != null) {
            Snackbar.make(fragment.getView(), "对不起，您的网络请求有问题，请稍后重试", Snackbar.LENGTH_SHORT).show();
        }
    }
}
