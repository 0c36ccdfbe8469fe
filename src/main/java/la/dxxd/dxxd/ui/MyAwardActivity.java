/*
 * Shows the user's award summary. onCreate sets the toolbar and, when an "avatar" extra is given,
 * the avatar; it then shows a progress dialog and sends the awards request to
 * MyAwardResponseListener and MyAwardErrorListener. The award lives in a field set from outside
 * through setAward. Both initData and the MyAwardFragment pages read that field, so it must be set
 * first. The withdraw button sends a second request, for the balance, and uses the same error
 * listener.
 */
package la.dxxd.dxxd.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.adapters.MyAwardViewPagerAdapter;
import la.dxxd.dxxd.models.finance.MyAward;
import la.dxxd.dxxd.utils.Constant;
import la.dxxd.dxxd.utils.JSONObjectRequest;
import la.dxxd.dxxd.utils.ProgressDialogFragment;
import la.dxxd.dxxd.utils.Tool;
import la.dxxd.dxxd.utils.VolleySingleton;

import unnamed.MyAwardBackClickListener;
import unnamed.MyAwardErrorListener;
import unnamed.MyAwardResponseListener;
import unnamed.WithdrawBalanceListener;

/**
 * My awards: the tips the user gave and received, in two tabs, and the way to withdraw the
 * balance.
 */
public class MyAwardActivity extends AppCompatActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private SimpleDraweeView avatarView;
    private TextView countText;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ProgressDialogFragment progressDialog;
    /**
     * Null until setAward is called; each MyAwardFragment reads it through getAward when it builds
     * its view.
     */
    private MyAward award;

    public static void setAward(MyAwardActivity activity, MyAward award) {
        activity.award = award;
    }

    public static MyAward getAward(MyAwardActivity activity) {
        return activity.award;
    }

    public static View getToolbar(MyAwardActivity activity) {
        return activity.toolbar;
    }

    public static ProgressDialogFragment getProgressDialog(MyAwardActivity activity) {
        return activity.progressDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_award);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        Tool.setToolbar(this, toolbar, "我的打赏");
        toolbar.setNavigationOnClickListener(new MyAwardBackClickListener(this));
        avatarView = (SimpleDraweeView) findViewById(R.id.avatar_view);
        countText = (TextView) findViewById(R.id.award_count_text);
        tabLayout = (TabLayout) findViewById(R.id.award_tablayout);
        viewPager = (ViewPager) findViewById(R.id.award_viewpager);
        findViewById(R.id.withdraw_button).setOnClickListener(this);
        // The avatar is optional; without the extra, the view keeps its layout default.
        String avatar = getIntent().getStringExtra("avatar");
        if (avatar != null) {
            avatarView.setImageURI(Uri.parse(avatar));
        }
        // The dialog is kept in a field so the listener classes can reach it through
        // getProgressDialog.
        progressDialog = ProgressDialogFragment.showDialog(this, "正在加载...");
        VolleySingleton.getInstance(this).getRequestQueue().add(new JSONObjectRequest(Constant.FINANCEAWARDS,
                Tool.getParams(this), new MyAwardResponseListener(this), new MyAwardErrorListener(this)));
    }

    /**
     * Called once the award has arrived: the pages read it, so the adapter is set only now.
     */
    public void initData() {
        // For example, 3 given and 5 received reads "打赏别人 3 次，被打赏 5 次"; this throws
        // NullPointerException if award is still null.
        countText.setText("打赏别人 " + award.getOutgoing_count() + " 次，被打赏 " + award.getIncoming_count() + " 次");
        // Setting the adapter here, rather than in onCreate, makes the pages build only after the
        // award exists.
        viewPager.setAdapter(new MyAwardViewPagerAdapter(getSupportFragmentManager()));
        // The tabs are taken from the adapter's pages, so this call must follow setAdapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * The withdraw button asks for the balance; its listener opens the withdraw screen with it.
     */
    @Override
    public void onClick(View v) {
        // No progress dialog is shown for this request, and a failure goes to the same
        // MyAwardErrorListener as the awards request.
        VolleySingleton.getInstance(this).getRequestQueue().add(new JSONObjectRequest(Constant.FINANCEBALANCE,
                Tool.getParams(this), new WithdrawBalanceListener(this), new MyAwardErrorListener(this)));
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
}
