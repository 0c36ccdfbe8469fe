package unnamed;

import android.support.design.widget.TabLayout;
import android.view.View;

/**
 * Selects the tab that belongs to the clicked tab view.
 */
public class TabClickListener implements View.OnClickListener {
    TabLayout tabLayout;

    public TabClickListener(TabLayout tabLayout){
        this.tabLayout = tabLayout;
    }

    @Override
    public void onClick(View v) {
        // The clicked view must be a TabView2; any other view throws ClassCastException.
        TabView2 tabView = (TabView2)v;
        tabView.getTab().select();
    }
}
