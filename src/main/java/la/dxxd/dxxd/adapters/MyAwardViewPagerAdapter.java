/*
 * Supplies a two-page fragment pager: positions 0 and 1 each get MyAwardFragment.newInstance with
 * the same number, and page titles come from the titles array.
 */
package la.dxxd.dxxd.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import la.dxxd.dxxd.ui.MyAwardFragment;

public class MyAwardViewPagerAdapter extends FragmentPagerAdapter {
    private String[] titles = {"打赏别人", "被打赏"};
    
    public MyAwardViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }
    
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = MyAwardFragment.newInstance(0);
                break;
            case 1:
                fragment = MyAwardFragment.newInstance(1);
                break;
        }
        
        // Any position other than 0 or 1 returns null, but getCount limits positions to the two
        // titles.
        return fragment;
    }
    
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
    
    @Override
    public int getCount() {
        return titles.length;
    }
}
