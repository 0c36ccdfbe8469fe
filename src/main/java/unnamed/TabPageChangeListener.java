/*
 * Cross-fades tab items while the pager scrolls and forwards each pager event to the page change
 * listener set on the tab view, if there is one.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import la.dxxd.dxxd.custom_views.TabView;

public class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    final TabView tabView;

    public TabPageChangeListener(TabView tabView) {
        this.tabView = tabView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // During a swipe the current tab fades out as the next fades in: at offset 0.25, tab
        // position gets alpha 0.75 and position + 1 gets 0.25.
        if (positionOffset > 0) {
            TabView.getTabItems(tabView).get(position).setTabAlpha(1 - positionOffset);
            TabView.getTabItems(tabView).get(position + 1).setTabAlpha(positionOffset);
        } else {
            // At rest the offset is 0, so the current tab is set fully opaque.
            TabView.getTabItems(tabView).get(position).setTabAlpha(1 - positionOffset);
        }

        if (TabView.getPageChangeListener(tabView) != null) {
            TabView.getPageChangeListener(tabView).onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {

        if (TabView.getPageChangeListener(tabView) != null) {
            TabView.getPageChangeListener(tabView).onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (TabView.getPageChangeListener(tabView) != null) {
            TabView.getPageChangeListener(tabView).onPageScrollStateChanged(state);
        }
    }
}
