/*
 * Builds the swipe menu for each customer detail row: a single delete item with the app's primary
 * color as background and a delete icon.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.ui.ServicePickupMakeOrderCustomerDetailListActivity;

public class CustomerDetailMenuCreator implements SwipeMenuCreator
{
    final ServicePickupMakeOrderCustomerDetailListActivity activity;

    public CustomerDetailMenuCreator(ServicePickupMakeOrderCustomerDetailListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu)
    {
        SwipeMenuItem deleteItem = new SwipeMenuItem(activity);
        deleteItem.setBackground(new ColorDrawable(activity.getResources().getColor(R.color.primary)));
        deleteItem.setIcon(R.mipmap.ic_swipe_delete);
        deleteItem.setTitle("删除");
        // Width is a third of the screen width in pixels, e.g. a 1080 px screen gives 360 px;
        // integer division drops any remainder.
        deleteItem.setWidth(activity.getResources().getDisplayMetrics().widthPixels / 3);
        menu.addMenuItem(deleteItem);
    }
}
