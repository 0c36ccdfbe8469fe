/*
 * Supplies the swipe menu library with one delete item per row menu, built from the fragment's
 * activity and resources.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.ui.ChatListFragment;

/**
 * Builds a single delete item for each row's swipe menu.
 */
public class ChatListDeleteMenuCreator implements SwipeMenuCreator {
    final ChatListFragment fragment;

    public ChatListDeleteMenuCreator(ChatListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The fragment must be attached to an activity when this runs, because getActivity and
     * getResources need it.
     */
    @Override
    public void create(SwipeMenu menu) {
// create "delete" item
        SwipeMenuItem deleteItem = new SwipeMenuItem(
                fragment.getActivity());
        // set item background
        deleteItem.setBackground(new ColorDrawable(fragment.getResources().getColor(R.color.delete)));
        deleteItem.setIcon(R.drawable.ic_delete);
        deleteItem.setTitle("删除");
        // The item is one third of the screen width. For example, 1080 px gives 360 px.
        deleteItem.setWidth(fragment.getResources().getDisplayMetrics().widthPixels / 3);
        // add to menu
        menu.addMenuItem(deleteItem);
    }
}
