/*
 * Builds the signed-in home screen. onCreate wires the toolbar buttons and a three-page ViewPager
 * fed by MainPagerAdapter and driven by a TabView. It then opens the chat client for the stored
 * user id and posts the device's ANDROID_ID to the device-token endpoint. The views are private
 * but reachable through static getters, so the separate listener classes built in onCreate can
 * change them. The activity stays on the default EventBus from onCreate to onDestroy, and any
 * LogoutEvent closes it.
 */
package la.dxxd.dxxd.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.Map;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.custom_views.TabView;
import la.dxxd.dxxd.models.Event;
import la.dxxd.dxxd.utils.Constant;
import la.dxxd.dxxd.utils.JSONObjectRequest;
import la.dxxd.dxxd.utils.Tool;
import la.dxxd.dxxd.utils.VolleySingleton;

import unnamed.ImClientCallback;
import unnamed.InstallIdResponseListener;
import unnamed.MainPageChangeListener;
import unnamed.NotifyBarClickListener;

/**
 * The signed-in user's home: the waybill inbox, the services page and the personal page under a
 * tab bar. It opens the user's IM client and sends the device id for push.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener,
        NotifyFragment.OnFragmentInteractionListener, PersonalFragment.OnFragmentInteractionListener {

    private TextView titleText;
    private View notifyButton;
    private View settingsButton;
    private NotifyFragment notifyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Paired with unregister in onDestroy; without this registration onEventMainThread would
        // never receive a LogoutEvent.
        EventBus.getDefault().register(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Cleared so the action bar shows no title of its own; the visible title is the separate
        // main_title TextView, which other classes reach through getTitleText.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        titleText = (TextView) findViewById(R.id.main_title);
        notifyButton = findViewById(R.id.main_notify_button);
        settingsButton = findViewById(R.id.main_settings_button);
        settingsButton.setOnClickListener(this);
        findViewById(R.id.main_chat_button).setOnClickListener(this);

        // The same instance is both the first page and the object handed to
        // NotifyBarClickListener, so the click handler works on the fragment actually shown.
        notifyFragment = NotifyFragment.newInstance("", "");
        notifyButton.setOnClickListener(new NotifyBarClickListener(this, notifyFragment));
        ViewPager viewPager = (ViewPager) findViewById(R.id.main_viewpager);
        // With three pages, a limit of 2 keeps every fragment alive at once, so switching tabs
        // does not rebuild a page or rerun ServiceFragment's list request.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(),
                new Fragment[]{notifyFragment, new ServiceFragment(), PersonalFragment.newInstance("", "")}));
        TabView tabView = (TabView) findViewById(R.id.main_tabview);
        tabView.setViewPager(viewPager);
        MainPageChangeListener pageChangeListener = new MainPageChangeListener(this);
        tabView.setOnPagerChangeListener(pageChangeListener);
        // A ViewPager does not report its starting page as selected, so the listener is run by
        // hand for page 0, and the first tab's alpha is set to 1 to mark it.
        pageChangeListener.onPageSelected(0);
        TabView.getTabItems(tabView).get(0).setTabAlpha(1);

        SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
        // The client id is "chat-" plus the stored user id; with no stored id, the default 0 gives
        // "chat-0".
        AVIMClient.getInstance("chat-" + preferences.getLong("userid", 0)).open(new ImClientCallback(this));
        Map<String, String> params = Tool.getParams(this);
        // ANDROID_ID is sent as device_token on top of the common parameters from Tool.getParams;
        // the request passes null as its error listener.
        params.put("device_token", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        VolleySingleton.getInstance(this).getRequestQueue()
                .add(new JSONObjectRequest(Constant.TEST_UPDATE_DEVICE_TOKEN, params, new InstallIdResponseListener(this), null));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_settings_button:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.main_chat_button:
                startActivity(new Intent(this, ChatFriendListActivity.class));
                break;
        }
    }

    /**
     * These static accessors return null until onCreate has assigned the views.
     */
    public static TextView getTitleText(MainActivity activity) {
        return activity.titleText;
    }

    public static View getNotifyButton(MainActivity activity) {
        return activity.notifyButton;
    }

    public static View getSettingsButton(MainActivity activity) {
        return activity.settingsButton;
    }

    @Override
    public void onFragmentInteraction(int msg) {
    }

    /**
     * Runs on the main thread whenever a LogoutEvent is posted on the default bus.
     */
    public void onEventMainThread(Event.LogoutEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Serves the fixed fragment array by position and gives the TabView an icon pair and a label
     * for each tab.
     */
    static class MainPagerAdapter extends FragmentPagerAdapter implements TabView.OnItemIconTextSelectedListener {

        private final Fragment[] fragments;

        MainPagerAdapter(FragmentManager fm, Fragment[] fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        /**
         * Every tab uses the same normal and selected drawables; only the label tells the tabs
         * apart.
         */
        @Override
        public int[] onIconSeleted(int position) {
            return new int[]{R.drawable.tab_icon_normal, R.drawable.tab_icon_selected};
        }

        @Override
        public String onTextSelected(int position) {
            // position must be 0 to 2; a longer fragment array would make this throw
            // ArrayIndexOutOfBoundsException.
            return new String[]{"小递", "服务", "我"}[position];
        }
    }
}
