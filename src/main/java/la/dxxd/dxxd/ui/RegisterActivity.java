/*
 * Drives third-party sign-up. The QQ and WeChat buttons start the social service's OAuth check
 * with their own listener classes. loginWithThirdParty posts a platform profile to the SSO
 * endpoint and hands the reply to ThirdPartyLoginListener. The private fields are reached only
 * through static helpers, which store the token and user id, flag and show the info form, or
 * finish the sign-in. The activity listens on the default EventBus from onCreate to onDestroy and
 * closes on FinishAllActivityEvent, which onLoginSuccess itself posts.
 */
package la.dxxd.dxxd.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.models.Event;
import la.dxxd.dxxd.utils.Constant;
import la.dxxd.dxxd.utils.JSONObjectRequest;
import la.dxxd.dxxd.utils.ProgressDialogFragment;
import la.dxxd.dxxd.utils.VolleySingleton;

import unnamed.RegisterQqAuthListener;
import unnamed.RegisterBackClickListener;
import unnamed.ThirdPartyLoginListener;
import unnamed.WechatAuthListener;

/**
 * Sign-up with QQ or WeChat. An account the server still needs phone and campus for gets the info
 * form, which leads on to BindPhoneActivity; any other account is signed in at once.
 */
public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {

    private View rootLayout;
    private View infoForm;
    private TextView nicknameView;
    private ProgressDialogFragment progressDialog;
    /**
     * Obtained from the factory under the "com.umeng.login" key; getSocialService exposes this
     * instance to the auth listeners.
     */
    private UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.login");
    private boolean needInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Paired with unregister in onDestroy, so FinishAllActivityEvent can close this screen.
        EventBus.getDefault().register(this);
        rootLayout = findViewById(R.id.register_root);
        infoForm = findViewById(R.id.register_info_form);
        nicknameView = (TextView) findViewById(R.id.register_nickname);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("注册");
        toolbar.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new RegisterBackClickListener(this));
        findViewById(R.id.register_qq).setOnClickListener(this);
        findViewById(R.id.register_wechat).setOnClickListener(this);
        findViewById(R.id.register_bind_phone).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_qq:
                socialService.doOauthVerify(this, SHARE_MEDIA.QQ, new RegisterQqAuthListener(this));
                break;
            case R.id.register_wechat:
                socialService.doOauthVerify(this, SHARE_MEDIA.WEIXIN, new WechatAuthListener(this));
                break;
            case R.id.register_bind_phone:
                // Opens BindPhoneActivity with no extras; this screen stays beneath it until a
                // FinishAllActivityEvent arrives.
                startActivity(new Intent(this, BindPhoneActivity.class));
                break;
        }
    }

    public static void loginWithThirdParty(final RegisterActivity activity, String platform, String nickname,
                                           String gender, String avatarUrl, String openId) {
        // A fresh map is used here rather than Tool.getParams; the same five values are also
        // passed to ThirdPartyLoginListener.
        Map<String, String> params = new HashMap<>();
        params.put("platform", platform);
        params.put("openid", openId);
        params.put("nickname", nickname);
        params.put("gender", gender);
        params.put("avatar_url", avatarUrl);
        VolleySingleton.getInstance(activity).getRequestQueue().add(new JSONObjectRequest(Constant.AUTHLOGINBYSSO, params,
                new ThirdPartyLoginListener(activity, platform, nickname, gender, avatarUrl, openId),
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network failure the user sees a snackbar, and the dialog stored
                        // through setProgressDialog is dismissed; if none was set, null is passed
                        // to dismissDialog.
                        Snackbar.make(activity.rootLayout, "网络异常", Snackbar.LENGTH_SHORT).show();
                        ProgressDialogFragment.dismissDialog(activity.progressDialog);
                    }
                }));
    }

    public static void setThirdPartyInfo(RegisterActivity activity, String platform, String nickname, String gender,
                                         String avatarUrl, String openId, String token, long userId) {
        // Of the parameters, only nickname, token and userId are used here.
        activity.nicknameView.setText(nickname);
        // Written to the same "user" preferences file and "userid" key that MainActivity reads;
        // commit writes synchronously, so the values are stored when this returns.
        activity.getSharedPreferences("user", MODE_PRIVATE).edit().putString("token", token).putLong("userid", userId).commit();
    }

    public static void setNeedInfo(RegisterActivity activity, boolean needInfo) {
        activity.needInfo = needInfo;
    }

    public static void showInfoForm(RegisterActivity activity) {
        activity.infoForm.setVisibility(View.VISIBLE);
    }

    public static void onLoginSuccess(RegisterActivity activity) {
        // MainActivity is started before the event is posted, so this screen and any other
        // subscriber to FinishAllActivityEvent close only after the home screen has been launched.
        activity.startActivity(new Intent(activity, MainActivity.class));
        EventBus.getDefault().post(new Event.FinishAllActivityEvent());
    }

    public static View getRootLayout(RegisterActivity activity) {
        return activity.rootLayout;
    }

    public static ProgressDialogFragment getProgressDialog(RegisterActivity activity) {
        return activity.progressDialog;
    }

    public static void setProgressDialog(RegisterActivity activity, ProgressDialogFragment progressDialog) {
        activity.progressDialog = progressDialog;
    }

    public static UMSocialService getSocialService(RegisterActivity activity) {
        return activity.socialService;
    }

    /**
     * Runs on the main thread whenever FinishAllActivityEvent is posted, including the one from
     * onLoginSuccess.
     */
    public void onEventMainThread(Event.FinishAllActivityEvent event) {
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
}
