/*
 * Deletes a chat when its swipe-menu item is tapped. It removes the contact from the chat list
 * manager, deletes the stored records keyed "chat-" plus the user id, drops the row, updates the
 * empty-list image and hands the list to the adapter.
 */
package unnamed;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import la.dxxd.dxxd.ui.ChatListFragment;
import la.dxxd.dxxd.utils.ChatRecordsDBManager;
import la.dxxd.dxxd.utils.Tool;

public class ChatDeleteMenuListener implements SwipeMenuListView.OnMenuItemClickListener {
    final ChatListFragment fragment;

    public ChatDeleteMenuListener(ChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        ChatListFragment.getChatListManager(fragment).delete(ChatListFragment.getChatList(fragment).get(position).getUser_id());
        ChatRecordsDBManager.getInstance(fragment.getActivity()).delete("chat-" + ChatListFragment.getChatList(fragment).get(position).getUser_id());
        // The row is removed only after both deletes, because they read the entry at position, and
        // removing it first would shift another chat into that index.
        ChatListFragment.getChatList(fragment).remove(position);
        Tool.checkImageVisble(ChatListFragment.getChatList(fragment), ChatListFragment.getEmptyImage(fragment));
        ChatListFragment.getChatListAdapter(fragment).swap(ChatListFragment.getChatList(fragment));
        return false;
    }
}
