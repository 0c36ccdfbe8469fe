/*
 * onCreateView builds the list. It reads the chat list from RecentRecordsDBManager, hands it to
 * ChatListAdapter, and attaches the swipe menu creator and the delete listener, both of which are
 * given this fragment. The static accessors hand those helper objects the live list, database
 * manager, adapter and empty image. A refresh event re-queries the database, clears the unread
 * flag and swaps the new list into the adapter. A click also re-queries and opens ChatActivity.
 * Bus registration lasts from onCreateView to onDestroyView.
 */
package la.dxxd.dxxd.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.adapters.ChatListAdapter;
import la.dxxd.dxxd.models.contact.Chat;
import la.dxxd.dxxd.utils.RecentRecordsDBManager;
import la.dxxd.dxxd.utils.Tool;

import unnamed.ChatDeleteMenuListener;
import unnamed.ChatListDeleteMenuCreator;

/**
 * Recent chats read from the local database, with swipe-to-delete and a refresh when Integer 0 is
 * posted on the bus.
 */
public class ChatListFragment extends Fragment implements AdapterView.OnItemClickListener {

    private static ChatListFragment instance;
    private SwipeMenuListView menuListView;
    private ChatListAdapter adapter;
    private RecentRecordsDBManager dbManager;
    private List<Chat> chats;
    private ImageView emptyImage;

    /**
     * Built during field initialization with this fragment.
     */
    private SwipeMenuCreator menuCreator = new ChatListDeleteMenuCreator(this);

    //匿名类和外部Listener  暴露内部私有成员的方法
    public static List<Chat> getChatList(final ChatListFragment fragment){
        // Returns the field itself, so the caller gets whichever list the last query stored, and
        // any change it makes acts on this fragment's list.
        return fragment.chats;
    }

    public static RecentRecordsDBManager getChatListManager(final ChatListFragment fragment){
        return fragment.dbManager;
    }

    public static ImageView getEmptyImage(final ChatListFragment fragment){
        return fragment.emptyImage;
    }

    public static ChatListAdapter getChatListAdapter(final ChatListFragment fragment){
        return fragment.adapter;
    }

    /**
     * One instance per process; later callers get the same fragment even after its view is
     * destroyed.
     */
    public static ChatListFragment getInstance() {
        // The second null check, inside the lock, stops two threads that both passed the first
        // check from each creating a fragment.
        if (instance == null) {
            synchronized (ChatListFragment.class) {
                if (instance == null) {
                    instance = new ChatListFragment();
                }
            }
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chatlist, container, false);

        // Set before the bus registration at the end of this method, so a refresh event never
        // finds dbManager null.
        dbManager = RecentRecordsDBManager.getInstance(getActivity());

        emptyImage = (ImageView) view.findViewById(R.id.empty);
        chats = dbManager.query();
        // The empty-state image follows whether chats has entries.
        Tool.checkImageVisble(chats, emptyImage);
        menuListView = (SwipeMenuListView) view.findViewById(R.id.listView);
        menuListView.setMenuCreator(menuCreator);

        // The adapter starts with the same list object as chats; refreshes give it the new list
        // through swap rather than building a new adapter.
        adapter = new ChatListAdapter(chats, getActivity());
        menuListView.setAdapter(adapter);
        menuListView.setOnItemClickListener(this);

        // The bus registration below is undone in onDestroyView, so each recreated view registers
        // once again.
        menuListView.setOnMenuItemClickListener(new ChatDeleteMenuListener(this));

        //注册刷新事件
        EventBus.getDefault().register(this);

        return view;
    }

    //对对话刷新事件的处理
    public void onEventMainThread(Integer event) {

        // Only 0 is handled; any other Integer posted on the bus is ignored here.
        switch (event) {
            case 0:

                Log.e("refresh_chatList", "eeeee");
                // A new list replaces chats, so from here on the static accessors return it.
                chats = dbManager.query();
                Log.e("refresh_chatList_size", chats.size() + "");
                Tool.checkImageVisble(chats, emptyImage);
                // A refresh counts as reading the new messages.
                clearNewMessageFlag();
                // swap gives the adapter the list now held in chats, keeping the two in step.
                adapter.swap(chats);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(getActivity(), ChatActivity.class);
        // Re-queried before indexing, so the clicked position is looked up in the current database
        // order.
        chats = dbManager.query();
        Chat chat = chats.get(position);
        // user_id is put in before the check, but the intent is started only in the branch below.
        intent.putExtra("user_id", chat.getUser_id());
        // The chat opens only when both avatar and nickname are known; otherwise a Snackbar asks
        // the user to retry.
        if (chat.getAvatar_url() != null && chat.getSender_nickname() != null) {
            intent.putExtra("user_avatar", chat.getAvatar_url());
            intent.putExtra("user_nickname", chat.getSender_nickname());
            startActivity(intent);
        } else {
            Snackbar.make(view, "由于网络问题，请稍后重试", Snackbar.LENGTH_SHORT).show();
        }


    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here matches the registration in onCreateView, so a destroyed view
        // receives no more refresh events.
        EventBus.getDefault().unregister(this);
        // The instance outlives its activity; onCreateView builds these again.
        menuListView = null;
        adapter = null;
        emptyImage = null;
    }

    /**
     * Set new message flag as read.
     */
    private void clearNewMessageFlag() {
        // Stored in the "message" preferences file, separate from "user".
        SharedPreferences preferences = getActivity().getSharedPreferences("message", Context.MODE_PRIVATE);
        // commit writes to disk before it returns, so the flag is already false when the adapter
        // is swapped.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("new_message", false);
        editor.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause use the same page name, marking the span while
        // the list is shown.
        MobclickAgent.onPageStart("ChatListFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ChatListFragment");
    }
}
