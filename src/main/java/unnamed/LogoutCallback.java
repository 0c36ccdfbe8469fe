/*
 * Runs once the messaging client has closed. It clears the "user" SharedPreferences, posts a
 * LogoutEvent on the default EventBus and opens IntroActivity with isLogout set to true. The
 * AVException argument is not read, so these steps run the same whatever it holds.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

import de.greenrobot.event.EventBus;

import la.dxxd.dxxd.models.Event;
import la.dxxd.dxxd.ui.IntroActivity;
import la.dxxd.dxxd.ui.SettingActivity;

public class LogoutCallback extends AVIMClientCallback {
    SettingActivity activity;
    public LogoutCallback(SettingActivity activity){
        this.activity = activity;
    }
    @Override
    public void done(AVIMClient avimClient, AVException e) {
        Log.e("avimclien","close");
        SharedPreferences preferences = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
        // commit writes synchronously, so the stored user data is gone before any subscriber
        // reacts to the logout event.
        preferences.edit().clear().commit();
        //发送登出广播
        EventBus.getDefault().post(new Event.LogoutEvent());
        Intent intent = new Intent(activity, IntroActivity.class);
        intent.putExtra("isLogout", true);
        activity.startActivity(intent);
        Log.e("avimclien","close,success");
    }
}
