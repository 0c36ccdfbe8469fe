/*
 * Volley error callback for a chat-list request. Whatever the error, it only shows a short failure
 * toast on the adapter's context, and the error itself is not inspected.
 */
package unnamed;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import la.dxxd.dxxd.adapters.ChatListAdapter;

public class ChatListErrorListener implements Response.ErrorListener {
    final ChatListAdapter adapter;
    public ChatListErrorListener(ChatListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(ChatListAdapter.getContext(adapter), "获取获取出错", Toast.LENGTH_SHORT).show();
    }
}
