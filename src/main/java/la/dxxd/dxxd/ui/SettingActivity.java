/*
 * A settings screen. Its four rows open an about page, open a feedback page shown in
 * SendPackageActivity, post a delayed task, and show a logout confirmation dialog. The confirmed
 * logout path reaches the private clearUserData only through the static invokeClearUserData. That
 * method empties three local record stores and then closes the chat client. The activity stays
 * registered on the default EventBus from onCreate to onDestroy, so a LogoutEvent finishes it.
 */
package la.dxxd.dxxd.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.models.Event;
import la.dxxd.dxxd.utils.ChatRecordsDBManager;
import la.dxxd.dxxd.utils.ExpressQueryDBManager;
import la.dxxd.dxxd.utils.RecentRecordsDBManager;

import unnamed.SettingBackListener;
import unnamed.CacheClearedNotifier;
import unnamed.LogoutConfirmListener;
import unnamed.LogoutCallback;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView titleView;

    // Accessors used by the listener classes
    public static Toolbar getToolbar(SettingActivity activity) {
        return activity.toolbar;
    }

    /**
     * Lets an object that holds this activity run the private clearUserData from outside the
     * class.
     */
    public static void invokeClearUserData(SettingActivity activity) {
        activity.clearUserData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must be paired with the unregister in onDestroy; without it, the bus keeps a reference
        // to the destroyed activity and still delivers events to it.
        EventBus.getDefault().register(this);
        bindViews();
        setupToolbar();
    }

    private void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.toolbar_title);

        findViewById(R.id.about_us).setOnClickListener(this);
        findViewById(R.id.user_feedback).setOnClickListener(this);
        findViewById(R.id.clear_cache).setOnClickListener(this);
        findViewById(R.id.log_out).setOnClickListener(this);
    }

    private void setupToolbar() {
        toolbar.setTitle("");
        titleView.setText("设置中心");
        toolbar.setNavigationIcon(R.mipmap.ic_up);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new SettingBackListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_us:
                openAboutPage();
                break;
            case R.id.user_feedback:
                // The URL goes in as the intent's data and the page title goes in as the "from"
                // extra, which SendPackageActivity reads on its side.
                openSendPackageWithUrl("http://static.parcel.example/app/feedback.html", "意见反馈");
                break;
            case R.id.clear_cache:
                scheduleDelayedTask();
                break;
            case R.id.log_out:
                showLogoutDialog();
                break;
        }
    }

    private void scheduleDelayedTask() {
        // A Handler built with no looper binds to the calling thread's looper. onClick runs on the
        // main thread, so the notifier runs there 1000 ms later. Each tap queues one more
        // notifier.
        Handler handler = new Handler();
        handler.postDelayed(new CacheClearedNotifier(this), 1000);
    }


    private void openSendPackageWithUrl(String url, String title) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(this, SendPackageActivity.class);
        intent.setData(uri);
        intent.putExtra("from", title);
        startActivity(intent);
    }

    private void openAboutPage() {
        Intent intent = new Intent(SettingActivity.this, AboutActivity.class);
        startActivity(intent);
    }

    private void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("退出登录");
        // A null listener means the negative button only dismisses the dialog.
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("退出", new LogoutConfirmListener(this));

        builder.create().show();
    }

    private void clearUserData() {
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        // The three local stores are deleted before the chat client is closed, so they are gone
        // whatever the close callback later reports.
        RecentRecordsDBManager.getInstance(this).delete();
        ChatRecordsDBManager.getInstance(this).delete();
        ExpressQueryDBManager.getInstance(this).delete();
        // The client id is built from the stored user id: 42 gives "chat-42", and a missing id
        // falls back to 0, giving "chat-0".
        AVIMClient imClient = AVIMClient.getInstance("chat-"+sp.getLong("userid", 0));
        imClient.close(new LogoutCallback(this));
    }

    /**
     * EventBus calls this on the main thread for each posted LogoutEvent while the activity is
     * registered, which is why calling finish here is allowed.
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
        // The Umeng session calls must stay paired with the onPause call below for session time to
        // be counted.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
