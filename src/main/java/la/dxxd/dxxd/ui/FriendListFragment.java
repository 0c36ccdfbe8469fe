/*
 * Fetches the signed-in user's contacts and opens a chat when one is tapped. onCreateView inflates
 * the list, reads the stored token and queues a contact.list request. FriendListResponseListener
 * and FriendListErrorListener reach the fragment's list and view through the static accessors. One
 * instance is shared through getInstance.
 */
package la.dxxd.dxxd.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.RequestQueue;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.models.contact.Friend;
import la.dxxd.dxxd.utils.JSONObjectRequest;
import la.dxxd.dxxd.utils.VolleySingleton;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import unnamed.FriendListResponseListener;
import unnamed.FriendListErrorListener;

/**
 * Friend list fetched from the server each time the view is created.
 */
public class FriendListFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Filled by setFriendList, so the rows and this list must keep the same order for onItemClick
     * to open the right chat.
     */
    private List<Friend> friends;
    private static FriendListFragment instance;
    private StickyListHeadersListView listView;
    /**
     * 发送请求的工具
     */
    private RequestQueue requestQueue;

    //匿名类和外部Listener  暴露内部私有成员的方法
    public static List<Friend> getFriendList(final FriendListFragment fragment){
        return fragment.friends;
    }

    /**
     * Returns the list it assigns.
     */
    public static List setFriendList(final FriendListFragment fragment,List friends){
        return fragment.friends=friends;
    }

    public static StickyListHeadersListView getFriendListView(final FriendListFragment fragment){
        return fragment.listView;
    }

    /**
     * Double-checked creation: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both passed the outer test from creating two fragments.
     */
    public static FriendListFragment getInstance() {
        if (instance == null) {
            // Locks on the ChatListFragment class, sharing one monitor with that class's
            // getInstance.
            synchronized (ChatListFragment.class) {
                if (instance == null) {
                    instance = new FriendListFragment();
                }
            }
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friendlist, container, false);
        listView = (StickyListHeadersListView) view.findViewById(R.id.friendlist_listview);
        listView.setOnItemClickListener(this);
        // Fetched before loadContacts, which queues on it.
        requestQueue = VolleySingleton.getInstance(getActivity()).getRequestQueue();
        SharedPreferences preferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        // An empty token is sent if none was stored.
        String token = preferences.getString("token", "");
        // friends is assigned only through setFriendList and stays null until then; onItemClick reads
        // it.
        loadContacts(token);
        return view;
    }


    //加载联系人
    private void loadContacts(String token) {
        // The token is the only parameter sent with the request.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("token", token);
        JSONObjectRequest request = new JSONObjectRequest("https://production.api.campus-parcel.example/api/v1/contact.list",
                requestParams, new FriendListResponseListener(this), new FriendListErrorListener(this));
        requestQueue.add(request);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The extras carry the friend's id, avatar URL and nickname to ChatActivity.
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        // position indexes friends directly, so the list order must match the rows shown.
        intent.putExtra("user_id", friends.get(position).getId());
        intent.putExtra("user_avatar", friends.get(position).getAvatar_url());
        intent.putExtra("user_nickname", friends.get(position).getNickname());
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics service times this page.
        MobclickAgent.onPageStart("FriendListFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FriendListFragment");
    }
}
