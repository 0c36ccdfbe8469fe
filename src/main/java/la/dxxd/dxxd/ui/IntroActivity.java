/*
 * Launcher screen. A stored token sends the user straight on to MainActivity unless the intent is
 * a logout; otherwise the intro plays its music and offers inline sign-in and sign-up, or the full
 * login and register screens. Requests go through the shared Volley queue. Their listeners call
 * saveCredentials or saveSignUpCredentials, which store the session and move on to MainActivity.
 * FinishAllActivityEvent on the EventBus closes this screen when another one signs the user in.
 */
package la.dxxd.dxxd.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.models.Event;
import la.dxxd.dxxd.utils.Constant;
import la.dxxd.dxxd.utils.JSONObjectRequest;
import la.dxxd.dxxd.utils.VolleySingleton;

import unnamed.IntroErrorListener;
import unnamed.IntroMusicPreparedListener;
import unnamed.IntroRegisterListener;
import unnamed.IntroLoginResponseListener;

/**
 * The launcher: a signed-in user goes straight on to the main screen; otherwise the intro plays its
 * music and offers sign-in and sign-up inline, or the login and register screens.
 */
public class IntroActivity extends AppCompatActivity implements View.OnClickListener {

    private SharedPreferences preferences;
    private RequestQueue requestQueue;
    private MediaPlayer player;
    private EditText loginPhone, loginPassword;
    private EditText registerPhone, registerCode, registerPassword, registerNickname, registerInvitation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = getSharedPreferences("user", MODE_PRIVATE);
        // After a logout the prefs are already empty; the flag only tells the two starts apart.
        if (!getIntent().getBooleanExtra("isLogout", false) && !preferences.getString("token", "").isEmpty()) {
            goToMain();
            // Returns before setContentView and registration, so every field except preferences
            // stays null; onDestroy is written to cope with that.
            return;
        }
        setContentView(R.layout.activity_intro);
        requestQueue = VolleySingleton.getInstance(this).getRequestQueue();
        EventBus.getDefault().register(this);
        loginPhone = (EditText) findViewById(R.id.intro_login_phone);
        loginPassword = (EditText) findViewById(R.id.intro_login_password);
        registerPhone = (EditText) findViewById(R.id.intro_register_phone);
        registerCode = (EditText) findViewById(R.id.intro_register_code);
        registerPassword = (EditText) findViewById(R.id.intro_register_password);
        registerNickname = (EditText) findViewById(R.id.intro_register_nickname);
        registerInvitation = (EditText) findViewById(R.id.intro_register_invitation);
        findViewById(R.id.intro_login_button).setOnClickListener(this);
        findViewById(R.id.intro_get_code).setOnClickListener(this);
        findViewById(R.id.intro_register_button).setOnClickListener(this);
        findViewById(R.id.intro_to_login).setOnClickListener(this);
        findViewById(R.id.intro_to_register).setOnClickListener(this);
        playMusic();
    }

    private void playMusic() {
        // Preparation is asynchronous; IntroMusicPreparedListener receives the player once it is
        // ready.
        player = new MediaPlayer();
        player.setOnPreparedListener(new IntroMusicPreparedListener(this));
        try {
            player.setDataSource(this, Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.intro));
            player.prepareAsync();
        } catch (IOException e) {
            // The player is released and cleared on failure, so onDestroy skips it and the intro
            // runs without music.
            player.release();
            player = null;
        }
    }

    @Override
    public void onClick(View v) {
        // A fresh map per click, so fields from one action never leak into another request.
        Map<String, String> params = new HashMap<>();
        switch (v.getId()) {
            case R.id.intro_login_button:
                params.put("phone", loginPhone.getText().toString());
                params.put("password", loginPassword.getText().toString());
                requestQueue.add(new JSONObjectRequest(Constant.AUTHLOGINBYPASSWD, params,
                        new IntroLoginResponseListener(this, params.get("phone"), params.get("password")), new IntroErrorListener(this)));
                break;
            case R.id.intro_get_code:
                params.put("phone", registerPhone.getText().toString());
                // No success listener: the code arrives by SMS and the response is not read; only
                // errors are handled.
                requestQueue.add(new JSONObjectRequest(Constant.AUTHGETSMSCODE, params, null, new IntroErrorListener(this)));
                break;
            case R.id.intro_register_button:
                params.put("phone", registerPhone.getText().toString());
                params.put("password", registerPassword.getText().toString());
                params.put("smscode", registerCode.getText().toString());
                params.put("nickname", registerNickname.getText().toString());
                params.put("invitation_code", registerInvitation.getText().toString());
                requestQueue.add(new JSONObjectRequest(Constant.AUTHSIGNUP, params,
                        new IntroRegisterListener(this, params.get("phone"), params.get("password"), params.get("smscode"),
                                params.get("nickname"), params.get("invitation_code")), new IntroErrorListener(this)));
                break;
            case R.id.intro_to_login:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.intro_to_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
        }
    }

    /**
     * Only the username, token and user id are stored; the other arguments are not saved.
     */
    public static void saveCredentials(IntroActivity activity, String username, String password, String token, long userId) {
        activity.saveUser(username, token, userId);
    }

    public static void saveSignUpCredentials(IntroActivity activity, String phone, String password, String verifyCode,
                                          String nickname, String invitationCode, String token, long userId) {
        activity.saveUser(phone, token, userId);
    }

    private void saveUser(String phone, String token, long userId) {
        // commit writes synchronously, so the token is on disk before MainActivity starts and
        // reads it.
        preferences.edit().putString("token", token).putLong("userid", userId).putString("phone", phone).commit();
        goToMain();
    }

    /**
     * Finishing removes the intro from the back stack, so Back from MainActivity does not return
     * here.
     */
    private void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    public void onEventMainThread(Event.FinishAllActivityEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }
        // Checked because the early return in onCreate skips registration.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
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
