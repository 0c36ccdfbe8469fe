/*
 * When the friend list request fails, it shows a short network-error snackbar on the friend list
 * view and does not inspect the error.
 */
package unnamed;

import android.support.design.widget.Snackbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import la.dxxd.dxxd.ui.FriendListFragment;

public class FriendListErrorListener implements Response.ErrorListener {
    final FriendListFragment fragment;

    public FriendListErrorListener(FriendListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Snackbar.make(FriendListFragment.getFriendListView(fragment), "网络异常", Snackbar.LENGTH_SHORT).show();
    }
}
