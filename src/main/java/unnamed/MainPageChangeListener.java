/*
 * Keeps MainActivity's top bar in step with the selected ViewPager page. Pages 0, 1 and 2 each set
 * their own title and choose which of the notify and settings buttons is visible. Scroll progress
 * and scroll-state changes are ignored.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

import la.dxxd.dxxd.ui.MainActivity;

public class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    final MainActivity activity;

    public MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 shows only the notify button, page 1 hides both buttons, and page 2 shows only
        // settings. Any other index leaves the bar as it was. INVISIBLE keeps a hidden button's
        // space in the layout, so the title does not shift between pages.
        switch (position) {
            case 0:
                MainActivity.getTitleText(activity).setText("大学小递");
                MainActivity.getNotifyButton(activity).setVisibility(View.VISIBLE);
                MainActivity.getSettingsButton(activity).setVisibility(View.INVISIBLE);
                break;
            case 1:
                MainActivity.getTitleText(activity).setText("小递服务");
                MainActivity.getNotifyButton(activity).setVisibility(View.INVISIBLE);
                MainActivity.getSettingsButton(activity).setVisibility(View.INVISIBLE);
                break;
            case 2:
                MainActivity.getTitleText(activity).setText("个人资料");
                MainActivity.getNotifyButton(activity).setVisibility(View.INVISIBLE);
                MainActivity.getSettingsButton(activity).setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
