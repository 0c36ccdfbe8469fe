/*
 * Fills the friend list screen from a server reply. On status "ok" each entry of the "result"
 * array becomes a Friend in a new list stored on the fragment, and the list view gets a new
 * FriendListAdapter over that list. Other replies show the server's error text.
 */
package unnamed;

import android.support.design.widget.Snackbar;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import java.util.ArrayList;

import la.dxxd.dxxd.adapters.FriendListAdapter;
import la.dxxd.dxxd.models.contact.Friend;
import la.dxxd.dxxd.ui.FriendListFragment;

public class FriendListResponseListener implements Response.Listener {
    final FriendListFragment fragment;

    public FriendListResponseListener(FriendListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response) {
        if (response != null && response.getString("status").equals("ok")) {
            JSONArray resultArray = response.getJSONArray("result");
            // A fresh list replaces the old one on each success, so repeated loads never add
            // duplicate friends.
            FriendListFragment.setFriendList(fragment, new ArrayList<Friend>());
            for (int i = 0; i < resultArray.size(); i++) {
                JSONObject subJSON = resultArray.getJSONObject(i);
                Log.e("json", subJSON.toJSONString());
                Friend subFriend = JSON.parseObject(subJSON.toJSONString(), Friend.class);
                FriendListFragment.getFriendList(fragment).add(subFriend);
            }
            // The adapter is rebuilt rather than notified, so it always wraps the list just
            // stored.
            FriendListFragment.getFriendListView(fragment).setAdapter(new FriendListAdapter(fragment.getActivity(), FriendListFragment.getFriendList(fragment)));
        } else {
            try {
                Snackbar.make(FriendListFragment.getFriendListView(fragment), response.getString("error"), Snackbar.LENGTH_SHORT).show();
            } catch (Exception e) {
                Snackbar.make(FriendListFragment.getFriendListView(fragment), "服务器异常", Snackbar.LENGTH_SHORT).show();
            }
        }
    }
}
