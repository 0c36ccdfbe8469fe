/*
 * Receives the result of opening an AVIMClient connection and logs it under the avosinit tag at
 * error level: the exception text on failure, or "success" otherwise.
 */
package unnamed;

import android.util.Log;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

import la.dxxd.dxxd.ui.MainActivity;

public class ImClientCallback extends AVIMClientCallback {
    final MainActivity activity;

    public ImClientCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(AVIMClient avimClient, AVException e) {
        if (e != null) {
            Log.e("avosinit ", e.toString());
        } else {
            Log.e("avosinit", "success");
        }
    }
}
