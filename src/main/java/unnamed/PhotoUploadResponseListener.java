/*
 * Handles the reply to a photo upload on MyPhotoActivity. Any non-null reply is logged and closes
 * the progress dialog, whatever its status. Only status "ok" shows a confirmation Crouton in the
 * container, clears the static enabled flag that MyPhotoResponseListener checks, and adds the
 * activity's stored request to its Volley queue.
 */
package unnamed;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import la.dxxd.dxxd.ui.MyPhotoActivity;

public class PhotoUploadResponseListener implements Response.Listener<JSONObject> {
    final MyPhotoActivity activity;

    public PhotoUploadResponseListener(MyPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

    public void handleResponse(JSONObject response) {
        // A null reply skips everything, including dismissing the progress dialog.
        if (response != null) {
            Log.e("response", response.toString());
            MyPhotoActivity.getProgressDialog(activity).dismiss();
            if (response != null && response.getString("status").equals("ok")) {
                // 上传成功
                Crouton.makeText(activity, "上传成功", Style.CONFIRM, MyPhotoActivity.getContainer(activity)).show();
                MyPhotoActivity.setEnabled(false);
                MyPhotoActivity.getRequestQueue(activity).add(MyPhotoActivity.getRequest(activity));
            }
        }
    }
}
