/*
 * Supplies the swipe menu library with one menu per list row. Each call to create builds a single
 * item with a tinted background, an icon, a fixed title and a width of a third of the screen, then
 * appends it to the given menu.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.ui.ExpressRecordsActivity;

/**
 * Builds the single delete item for each swipe menu row, so the item index is always 0.
 */
public class ExpressRecordsDeleteMenuCreator implements SwipeMenuCreator {

    /**
     * Provides the context for the item and the resources for its colour and width; the same
     * activity serves every row the list builds.
     */
    final ExpressRecordsActivity activity;

    public ExpressRecordsDeleteMenuCreator(ExpressRecordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu) {
        // for the delete action
        SwipeMenuItem deleteItem = new SwipeMenuItem(activity);
        // generate a color drawable
        deleteItem.setBackground(new ColorDrawable(activity.getResources().getColor(R.color.lucky_tabbar_color)));
        deleteItem.setIcon(R.mipmap.ic_swipe_delete);
        deleteItem.setTitle("删除");
        // The item is a third of the screen width. For example, 1080 px gives 360 px.
        deleteItem.setWidth(activity.getResources().getDisplayMetrics().widthPixels / 3);
        menu.addMenuItem(deleteItem);
    }
}
