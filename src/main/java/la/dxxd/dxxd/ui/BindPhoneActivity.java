/*
 * Binds a phone number and campus to the signed-in account. The user picks a campus in
 * SelectCampusActivity, and it returns as a SelectCampusEvent on EventBus, which fills campusInput
 * and selectedCampus. The send-code button starts a 60-second countdown and posts the phone to the
 * SMS endpoint. The menu's submit item posts the phone, code, stored token and campus id to the
 * update endpoint. Responses go to listener objects built with this activity, and the public
 * static helpers give them the dialog, button, toolbar, phone cache and success path. Success
 * starts MainActivity and posts FinishAllActivityEvent, which this activity also receives and
 * finishes.
 */
package la.dxxd.dxxd.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.models.Event.FinishAllActivityEvent;
import la.dxxd.dxxd.models.Event.SelectCampusEvent;
import la.dxxd.dxxd.models.auth.CampusSuggestion;
import la.dxxd.dxxd.utils.JSONObjectRequest;
import la.dxxd.dxxd.utils.MyTextWatcher;
import la.dxxd.dxxd.utils.ProgressDialogFragment;
import la.dxxd.dxxd.utils.VolleySingleton;

import unnamed.BindPhoneBindResponseListener;
import unnamed.BindPhoneSmsResponseListener;
import unnamed.BindPhoneErrorListener;
import unnamed.VerifyCodeCountDownTimer;

public class BindPhoneActivity extends AppCompatActivity implements View.OnClickListener {


    private ProgressDialogFragment progressDialog;
    private Button sendCodeButton;
    private RequestQueue requestQueue;
    /**
     * Built at field initialisation with this activity and used as the error listener for both the
     * SMS-code and the bind requests.
     */
    private Response.ErrorListener errorListener = new BindPhoneErrorListener(this);
    private EditText phoneInput;
    private EditText smsCodeInput;
    /**
     * The "user" preferences file: the token is read from it on submit, and cachePhone writes the
     * phone to it.
     */
    private SharedPreferences preferences;
    private Toolbar toolbar;
    private TextView titleText;
    private EditText campusInput;
    /**
     * Null until a campus is picked or restored from saved state.
     */
    private CampusSuggestion selectedCampus;
    /**
     * Null until the first send-code tap, which is why onDestroy checks it before cancelling.
     */
    private VerifyCodeCountDownTimer timer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        // Both requests go through the one queue from VolleySingleton.
        requestQueue = VolleySingleton.getInstance(this).getRequestQueue();
        preferences = getSharedPreferences("user", MODE_PRIVATE);
        // The campus field keeps its text when the screen is recreated, so the campus behind it is
        // kept too (onSaveInstanceState).
        if (savedInstanceState != null) {
            selectedCampus = (CampusSuggestion) savedInstanceState.getSerializable("campus");
        }
        // Registered in onCreate and released in onDestroy, not in onStart/onStop, so a
        // SelectCampusEvent posted while SelectCampusActivity is in front still reaches this
        // activity.
        EventBus.getDefault().register(this);
        initViews();
        setupToolbar();

    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleText = (TextView) findViewById(R.id.toolbar_title);
        campusInput = (EditText) findViewById(R.id.bind_phone_campus);
        smsCodeInput = (EditText) findViewById(R.id.bind_phone_verify_code);
        phoneInput = (EditText) findViewById(R.id.bind_phone_number);
        sendCodeButton = (Button) findViewById(R.id.get_verify_code);
        new MyTextWatcher(sendCodeButton, 10, new EditText[]{phoneInput})
                .addTextWatcher();
        findViewById(R.id.bind_phone_select_campus).setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
    }

    private void setupToolbar() {
        toolbar.setTitle("");
        titleText.setText("绑定手机号");
        setSupportActionBar(toolbar);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bind_phone, menu);
        new MyTextWatcher(menu.getItem(0), phoneInput, smsCodeInput, campusInput)
                .addTextWatcherForMenuItem();
        // The submit item starts disabled whatever the fields hold when the menu is built.
        menu.getItem(0).setEnabled(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.bind_phone_submit:
                // selectedCampus is assigned in onEventMainThread(SelectCampusEvent), which also
                // fills campusInput, and restored with it in onCreate; it is dereferenced here.
                submitBinding(phoneInput.getText().toString(),
                        smsCodeInput.getText().toString(),
                        preferences.getString("token", ""), selectedCampus.getId());
                break;
            default:
                break;
        }

        // The super result is returned even after the submit item has been handled.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bind_phone_select_campus:
                openCampusSelect();
                break;
            case R.id.get_verify_code:
                // The countdown starts before the request, so the button is disabled at once,
                // whether or not the request later succeeds.
                startCountDown();
                requestSmsCode(phoneInput.getText().toString());
                break;
            default:
                break;

        }
    }

    private void openCampusSelect() {
        startActivity(new Intent(BindPhoneActivity.this, SelectCampusActivity.class));
    }

    private void submitBinding(String tel, String smsCode, String token, long campusId) {
        // Kept in a field so that getProgressDialog can return it; each request replaces the
        // previous reference.
        progressDialog = ProgressDialogFragment.showDialog(this, "正在绑定...");
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("phone", tel);
        requestParams.put("smscode", smsCode);
        requestParams.put("token", token);
        // The campus id is sent as a decimal string, so id 42 becomes "42", like the other form
        // fields.
        requestParams.put("campus", String.valueOf(campusId));
        JSONObjectRequest request = new JSONObjectRequest("https://production.api.campus-parcel.example/api/v1/auth.update_info",
                requestParams, new BindPhoneBindResponseListener(this, tel), errorListener);
        requestQueue.add(request);
    }

    public static void onBindSuccess(final BindPhoneActivity bindPhoneActivity) {
        bindPhoneActivity.goToMainAndFinishAll();
    }

    private void goToMainAndFinishAll() {
        startActivity(new Intent(BindPhoneActivity.this, MainActivity.class));
        // The event also reaches this activity's own FinishAllActivityEvent handler, so it
        // finishes; MainActivity is started first, so a screen remains.
        EventBus.getDefault().post(new FinishAllActivityEvent());
    }

    private void requestSmsCode(String tel) {
        progressDialog = ProgressDialogFragment.showDialog(this, "正在发送验证码");
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("phone", tel);
        JSONObjectRequest request = new JSONObjectRequest("https://production.api.campus-parcel.example/api/v1/auth.get_smscode",
                requestParams, new BindPhoneSmsResponseListener(this), errorListener);
        requestQueue.add(request);

    }

    //暴露缓存电话号码的方法
    public static void saveBoundPhone(final BindPhoneActivity bindPhoneActivity, String phoneNumber) {
        bindPhoneActivity.cachePhone(phoneNumber);
    }

    private void cachePhone(String phoneNumber) {
        // commit writes synchronously on the calling thread; its boolean result is ignored.
        preferences.edit().putString("phone", phoneNumber).commit();
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread, so this handler can
     * update campusInput directly.
     */
    public void onEventMainThread(SelectCampusEvent event) {
        selectedCampus = event.getCampusSuggestion();
        campusInput.setText(selectedCampus.getName());
    }

    public void onEventMainThread(FinishAllActivityEvent event) {
        finish();
    }


    //供外部Listener访问私有成员
    public static ProgressDialogFragment getProgressDialog(final BindPhoneActivity bindPhoneActivity) {
        return bindPhoneActivity.progressDialog;
    }

    public static Button getVerifyCodeButton(final BindPhoneActivity bindPhoneActivity) {
        return bindPhoneActivity.sendCodeButton;
    }

    //供外部Listener访问私有成员
    public static Toolbar getToolbar(final BindPhoneActivity bindPhoneActivity) {
        return bindPhoneActivity.toolbar;
    }

    /**
     * Kept as a separate step so that onClick can call it before the SMS request is queued.
     */
    private void startCountDown() {
        sendCodeButton.setEnabled(false);
        // 60 * 1000 = 60000 ms in total, ticking every 1000 ms: 60 ticks.
        // Cancelled in onDestroy, so it does not keep a closed screen alive.
        timer = new VerifyCodeCountDownTimer(this, 60 * 1000L, 1000L);
        timer.start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores null if no campus has been picked; onCreate then restores null.
        outState.putSerializable("campus", selectedCampus);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registration in onCreate; a registration left in place
        // would keep this destroyed activity reachable from EventBus.
        EventBus.getDefault().unregister(this);
        if (timer != null) {
            timer.cancel();
        }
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
