/*
 * Sign-in screen with phone and password, or QQ and WeChat through the Umeng social service. Phone
 * sign-in queues AUTHLOGINBYPASSWD directly. QQ and WeChat sign-in first run Umeng's OAuth; their
 * listeners then call authenticateBySso, which queues AUTHLOGINBYSSO. The response listeners use
 * the static helpers to save the session and open MainActivity or BindPhoneActivity. The activity
 * subscribes to FinishAllActivityEvent from onCreate to onDestroy.
 */
package la.dxxd.dxxd.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.android.volley.RequestQueue;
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

import unnamed.LoginBackClickListener;
import unnamed.LoginErrorListener;
import unnamed.PhoneLoginResponseListener;
import unnamed.LoginQqAuthListener;
import unnamed.ThirdPartyLoginResponseListener;
import unnamed.WeChatAuthListener;

/**
 * Sign-in with phone and password, or with QQ / WeChat through the Umeng service; an SSO account
 * that still needs phone and campus goes to BindPhoneActivity, every other sign-in to the main
 * screen.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private EditText phoneInput, passwordInput;
    private ProgressDialogFragment progressDialog;
    /**
     * Created with the activity and kept for its whole life, so the OAuth listeners reach the same
     * service through getSocialService.
     */
    private UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.login");
    private RequestQueue requestQueue;
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        requestQueue = VolleySingleton.getInstance(this).getRequestQueue();
        preferences = getSharedPreferences("user", MODE_PRIVATE);
        // Registered unconditionally here, which is why onDestroy can unregister without checking.
        EventBus.getDefault().register(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("登录");
        toolbar.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new LoginBackClickListener(this));
        phoneInput = (EditText) findViewById(R.id.login_phone);
        passwordInput = (EditText) findViewById(R.id.login_password);
        findViewById(R.id.login_button).setOnClickListener(this);
        findViewById(R.id.login_qq).setOnClickListener(this);
        findViewById(R.id.login_wechat).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_button:
                // Kept in the field so the response and error listeners can close it through
                // getProgressDialog.
                progressDialog = ProgressDialogFragment.showDialog(this, "正在登录...");
                Map<String, String> params = new HashMap<>();
                params.put("phone", phoneInput.getText().toString());
                params.put("password", passwordInput.getText().toString());
                requestQueue.add(new JSONObjectRequest(Constant.AUTHLOGINBYPASSWD, params,
                        new PhoneLoginResponseListener(this, "phone", params.get("phone")), new LoginErrorListener(this)));
                break;
            case R.id.login_qq:
                socialService.doOauthVerify(this, SHARE_MEDIA.QQ, new LoginQqAuthListener(this));
                break;
            case R.id.login_wechat:
                socialService.doOauthVerify(this, SHARE_MEDIA.WEIXIN, new WeChatAuthListener(this));
                break;
        }
    }

    /**
     * All five values are sent as form parameters and copied into the response listener.
     */
    public static void authenticateBySso(LoginActivity activity, String platform, String nickname, String gender,
                                         String avatarUrl, String openid) {
        Map<String, String> params = new HashMap<>();
        params.put("platform", platform);
        params.put("openid", openid);
        params.put("nickname", nickname);
        params.put("gender", gender);
        params.put("avatar_url", avatarUrl);
        activity.requestQueue.add(new JSONObjectRequest(Constant.AUTHLOGINBYSSO, params,
                new ThirdPartyLoginResponseListener(activity, platform, openid, nickname, avatarUrl, gender),
                new LoginErrorListener(activity)));
    }

    public static void saveLogin(LoginActivity activity, String platform, String account, String token, long userId) {
        // Stores the token, the user id and the account under "phone"; platform is not saved.
        activity.preferences.edit().putString("token", token).putLong("userid", userId).putString("phone", account).commit();
    }

    public static void saveSsoLogin(LoginActivity activity, String platform, String account, String nickname,
                                    String avatar, String gender, String token, long userId) {
        // Only the token and user id are written, so any "phone" value from an earlier sign-in
        // stays.
        activity.preferences.edit().putString("token", token).putLong("userid", userId).commit();
    }

    public static void goToMainFromStatic(LoginActivity activity) {
        // MainActivity is started before the event is posted, so there is always a screen left
        // once this one and IntroActivity finish on the event.
        activity.startActivity(new Intent(activity, MainActivity.class));
        EventBus.getDefault().post(new Event.FinishAllActivityEvent());
    }

    public static void goToBindPhoneFromStatic(LoginActivity activity) {
        // This screen is not finished here, so Back from BindPhoneActivity returns to it.
        activity.startActivity(new Intent(activity, BindPhoneActivity.class));
    }

    public static View getToolbar(LoginActivity activity) {
        return activity.toolbar;
    }

    public static ProgressDialogFragment getProgressDialog(LoginActivity activity) {
        return activity.progressDialog;
    }

    public static void setProgressDialog(LoginActivity activity, ProgressDialogFragment progressDialog) {
        activity.progressDialog = progressDialog;
    }

    public static UMSocialService getSocialService(LoginActivity activity) {
        return activity.socialService;
    }

    public void onEventMainThread(Event.FinishAllActivityEvent event) {
        // Delivered on the main thread, so finish runs on the UI thread whoever posted the event.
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
