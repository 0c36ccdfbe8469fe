/*
 * Shows two tabs, each backed by a page in a ViewPager. onCreate binds the views first, then sets
 * up the toolbar and the tabs, because both setup steps use the view fields. The tab titles and
 * the two fragments go to ChatFriendListPagerAdapter together, so the title at each index belongs
 * to the fragment at the same index. The navigation icon click goes to
 * ChatFriendListFinishListener, built with this activity, and MobclickAgent is told of resume and
 * pause.
 */
package la.dxxd.dxxd.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.adapters.ChatFriendListPagerAdapter;

import unnamed.ChatFriendListFinishListener;

public class ChatFriendListActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_friendlist);
        bindViews();
        setupToolbar();
        // Must follow bindViews, since it uses tabLayout and viewPager.
        setupTabs();
    }

    private void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tabLayout = (TabLayout) findViewById(R.id.chat_friendlist_tablayout);
        viewPager = (ViewPager) findViewById(R.id.chat_friendlist_viewpager);
    }

    private void setupTabs() {
        // The order matters: index 0 is paired with the first fragment added below, and index 1
        // with the second.
        String[] titles = new String[]{"消息列表", "我的好友"};
        tabLayout.addTab(tabLayout.newTab().setText(titles[0]));
        tabLayout.addTab(tabLayout.newTab().setText(titles[1]));
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(ChatListFragment.getInstance());
        fragments.add(FriendListFragment.getInstance());
        ChatFriendListPagerAdapter adapter = new ChatFriendListPagerAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(adapter);
        // setupWithViewPager links tab selection and page swipes to each other, both ways.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(adapter);
    }

    private void setupToolbar() {
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran on the line
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new ChatFriendListFinishListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPause call for MobclickAgent.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
