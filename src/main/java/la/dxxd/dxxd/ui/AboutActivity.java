/*
 * Shows an about screen with the app's version and three tappable rows. onCreate inflates the
 * layout, initViews writes the version line and routes the rows to onClick, and setupToolbar sets
 * the title and back action. In onClick, the home page row opens an external VIEW intent, while
 * the other two rows open SendPackageActivity with the address as intent data and a title extra
 * under "from". onResume and onPause report the screen to MobclickAgent.
 */
package la.dxxd.dxxd.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import la.dxxd.dxxd.R;

import unnamed.AboutCloseListener;

public class AboutActivity extends AppCompatActivity implements View.OnClickListener {


    private Toolbar toolbar;
    private TextView titleText;
    private TextView versionText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // initViews must run first: setupToolbar uses toolbar and titleText, which are still null
        // until initViews assigns them.
        initViews();
        setupToolbar();
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleText = (TextView) findViewById(R.id.toolbar_title);
        versionText = (TextView) findViewById(R.id.about_version);
        // Built as label + name + " Build " + code, so name "1.2.0" and code 12 give "版本号 1.2.0
        // Build 12"; a failed lookup falls back to the defaults set in the two getters.
        versionText.setText("版本号 "+getVersionName() + " Build " + getVersionCode());
        findViewById(R.id.about_home_page).setOnClickListener(this);
        findViewById(R.id.about_wechat_account).setOnClickListener(this);
        findViewById(R.id.about_user_terms).setOnClickListener(this);
    }

    private void setupToolbar() {
        // The toolbar's own title is cleared so that only the centred titleText shows.
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_back);
        titleText.setText("关于我们");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new AboutCloseListener(this));
    }

    private String getVersionName() {
        // Returned unchanged if the package lookup throws NameNotFoundException; the exception is
        // only printed.
        String versionName = "未知版本号";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    private int getVersionCode() {
        // 0 is what the version line shows when the lookup fails.
        int versionCode = 0;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    private void openWebWithSource(String url, String title) {
        Uri uri = Uri.parse(url);
        // Loads the page inside SendPackageActivity, not an outside app; that activity gets the
        // address as data and the title under "from".
        Intent intent = new Intent(AboutActivity.this, SendPackageActivity.class);
        intent.setData(uri);
        intent.putExtra("from", title);
        startActivity(intent);
    }

    private void openInBrowser(String url) {
        Intent intent = new Intent();
        // The same action string as Intent.ACTION_VIEW; no target component is set, so the system
        // picks the app that handles the URL.
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.about_home_page:
                openInBrowser("http://campus-parcel.example");
                break;
            case R.id.about_wechat_account:
                openWebWithSource("http://static.parcel-studio.example/campus-parcel/wechat_account.html", "微信公众号");
                break;
            case R.id.about_user_terms:
                openWebWithSource("http://static.parcel-studio.example/campus-parcel/userterms.html", "用户协议");
                break;
            // Views with any other id are ignored.
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the call in onPause so that each visible period is reported once.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
