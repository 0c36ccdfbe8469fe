/*
 * Shows a fixed network-failure message in a snackbar anchored on the chat toolbar whenever a chat
 * request fails; the error itself is not inspected.
 */
package unnamed;

import android.support.design.widget.Snackbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import la.dxxd.dxxd.ui.ChatActivity;

public class ChatErrorListener implements Response.ErrorListener {
    final ChatActivity activity;

    public ChatErrorListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Snackbar.make(ChatActivity.getToolbar(activity), "网络异常", Snackbar.LENGTH_SHORT).show();
    }
}
