/*
 * Submits the withdrawal chosen on the previous screen and hosts its outcome. onCreate reads
 * amount, type and account from the Intent and shows a progress dialog. It then schedules
 * WithdrawDismissTask ten seconds ahead and enqueues one request whose success and error listeners
 * are given this activity. Static accessors give outside code the progress dialog and result views
 * of an instance. The back button returns to MainActivity.
 */
package la.dxxd.dxxd.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.utils.JSONObjectRequest;
import la.dxxd.dxxd.utils.Tool;
import la.dxxd.dxxd.utils.VolleySingleton;

import unnamed.WithdrawDismissTask;
import unnamed.WithdrawResultErrorListener;
import unnamed.WithdrawResultListener;

public class WithdrawResultActivity extends AppCompatActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private LinearLayout resultLayout;
    private ImageView statusIcon;
    private TextView statusText;
    private TextView moneyText;
    private TextView accountText;
    private Button backButton;

    private String money;
    private String withdrawType;
    private String account;
    private RequestQueue requestQueue;
    private ProgressDialog progressDialog;

    public static ProgressDialog getLoadingDialog(WithdrawResultActivity activity){
        return activity.progressDialog;
    }
    public static LinearLayout getResultLayout(WithdrawResultActivity activity){
        return activity.resultLayout;
    }

    public static ImageView getResultIcon(WithdrawResultActivity activity){
        return activity.statusIcon;
    }
    public static TextView getResultTitle(WithdrawResultActivity activity){
        return activity.statusText;
    }

    public static TextView getMoneyText(WithdrawResultActivity activity){
        return activity.moneyText;
    }
    public static TextView getResultHint(WithdrawResultActivity activity){
        return activity.accountText;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_result);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPinkPhotoTheme));
        Tool.setToolbar(this, toolbar, "提现结果");

        Intent intent = getIntent();
        // The dialog is shown before the views are looked up and before the request is queued, so
        // it is on screen for the whole wait.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在提现…");
        progressDialog.show();
        initViews();
        // Without an Intent the three fields stay null and are passed to the request that way.
        if (intent != null){
            money = intent.getStringExtra("money");
            withdrawType = intent.getStringExtra("withdraw_type");
            account = intent.getStringExtra("account");
            Log.e(getClass().getSimpleName(), money + "*---*" + withdrawType);
        }
        // The Handler is created on the main thread, so the task runs there after 10000 ms whether
        // or not a response has arrived.
        new Handler().postDelayed(new WithdrawDismissTask(this), 10000);
        requestQueue = VolleySingleton.getInstance(this).getRequestQueue();
        // The request is sent from onCreate, so each creation of this activity sends one
        // withdrawal request.
        requestQueue.add(buildWithdrawRequest(money, withdrawType, account));

    }

    private void initViews() {
        resultLayout = (LinearLayout) findViewById(R.id.result_layout);
        statusIcon = (ImageView) findViewById(R.id.status_icon);
        statusText = (TextView) findViewById(R.id.status_text);
        moneyText = (TextView) findViewById(R.id.money_text);
        accountText = (TextView) findViewById(R.id.account_text);
        backButton = (Button) findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
    }

    /**
     * WithdrawResultListener is also given the amount, alongside the activity.
     */
    private JSONObjectRequest buildWithdrawRequest(String money, String withdrawType, String account) {
        String url = "https://production.api.dxxd.la/api/v1/finance.make_withdraw_request";
        Map<String, String > params = buildWithdrawParams(money, withdrawType, account);
        JSONObjectRequest request = new JSONObjectRequest(
                url,
                params,
                new WithdrawResultListener(this,money),
                new WithdrawResultErrorListener(this)
        );

        return request;
    }

    /**
     * Adds the three Intent values to the base map from Tool.getParams under withdraw_type, amount
     * and account.
     */
    private Map<String, String > buildWithdrawParams(String money, String withdrawType, String account) {
        Map<String, String > params = Tool.getParams(this);
        params.put("withdraw_type", withdrawType);
        params.put("amount", money);
        params.put("account", account);

        return params;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_withdraw_result, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // Home finishes the screen, and the event is still passed to the superclass afterwards.
        switch (id){
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_button:
                Intent intent = new Intent(this, MainActivity.class);
                // If MainActivity is already in the task, CLEAR_TOP finishes the activities above
                // it, this one included, instead of stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPause call below for analytics session tracking.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
