/*
 * Shows a web page in a ProgressWebView with JavaScript on, loading the address from the launching
 * Intent's data URI and picking the toolbar title from its "from" extra. Page loads go through
 * SendPackageWebViewClient, which is given this activity. The back key walks back through the page
 * history before it closes the screen. The Umeng analytics session is started on resume and
 * stopped on pause.
 */
package la.dxxd.dxxd.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.custom_views.ProgressWebView;
import la.dxxd.dxxd.utils.Tool;

import unnamed.SendPackageWebViewClient;

public class SendPackageActivity extends AppCompatActivity {

    private String url;
    private ProgressWebView webView;
    private SendPackageWebViewClient webViewClient;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_package);
        Intent intent = getIntent();
        webView = (ProgressWebView) findViewById(R.id.web_view);
        toolbar = (Toolbar) findViewById(R.id.web_toolbar);
        if (intent != null) {
            url = intent.getData().toString();
            // Two known "from" values map to fixed titles, and any other value becomes the title
            // text itself, so an extra of "Promotions" shows "Promotions" in the toolbar.
            if (intent.getStringExtra("from").equals("recommend")) {
                Tool.setToolbar(SendPackageActivity.this, toolbar, "推荐");
            } else if (intent.getStringExtra("from").equals("send")) {
                Tool.setToolbar(SendPackageActivity.this, toolbar, "我要寄件");
            } else {
                Tool.setToolbar(SendPackageActivity.this, toolbar, intent.getStringExtra("from"));
            }
        } else {
            Tool.setToolbar(SendPackageActivity.this, toolbar, "我要寄件");
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webViewClient = new SendPackageWebViewClient(SendPackageActivity.this);
        webView.setWebViewClient(webViewClient);
        // Gives the web view focus so key input goes to the page.
        webView.requestFocus(View.FOCUS_DOWN);
        webView.loadUrl(url);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_send_package, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the press of the back key is handled here. It returns true whether it went back a
        // page or finished, so the system never also acts on it. Key releases and all other keys
        // fall through to the default handling.
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            finish();
                        }
                        return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so Umeng can time each visit to this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
