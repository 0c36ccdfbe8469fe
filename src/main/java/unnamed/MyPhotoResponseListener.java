/*
 * Puts the photo-list reply into MyPhotoActivity's shared state and attaches a PhotoWallAdapter to
 * its RecyclerView. Photos parsed from the result array are stored on the activity, and an adapter
 * is built from them and the current layout manager. When the static enabled flag is false, a
 * three-column vertical staggered grid first replaces the layout manager, and the adapter is
 * rebuilt around it. A reply with another status changes nothing, while a null reply shows a retry
 * message.
 */
package unnamed;

import android.support.design.widget.Snackbar;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import la.dxxd.dxxd.adapters.PhotoWallAdapter;
import la.dxxd.dxxd.models.personal.MyPhoto;
import la.dxxd.dxxd.ui.MyPhotoActivity;

public class MyPhotoResponseListener implements Response.Listener<JSONObject> {
    final MyPhotoActivity activity;

    public MyPhotoResponseListener(MyPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

    public void handleResponse(JSONObject response) {
        if (response != null) {
            if (response.getString("status").equals("ok")) {
                JSONArray res = response.getJSONArray("result");
                MyPhotoActivity.setPhotos(activity, JSONObject.parseArray(res.toString(), MyPhoto.class));
                Log.e("photo-origin-size", "" + MyPhotoActivity.getPhotos(activity).size());

                MyPhotoActivity.setAdapter(activity, new PhotoWallAdapter(activity,
                        MyPhotoActivity.getPhotos(activity),
                        MyPhotoActivity.getLayoutManager(activity)
                ));
                // The flag is static, so all activity instances share it.
                // PhotoUploadResponseListener clears it after a successful upload, which makes the
                // grid and adapter get rebuilt here.
                if (!MyPhotoActivity.isEnabled()) {
                    MyPhotoActivity.setLayoutManager(activity, new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));

                    MyPhotoActivity.getRecyclerView(activity).setLayoutManager(MyPhotoActivity.getLayoutManager(activity));
                    MyPhotoActivity.setAdapter(activity, new PhotoWallAdapter(activity,
                            MyPhotoActivity.getPhotos(activity),
                            MyPhotoActivity.getLayoutManager(activity)
                    ));
                }
                MyPhotoActivity.getRecyclerView(activity).setAdapter(MyPhotoActivity.getAdapter(activity));
            }
        } else {
            Snackbar.make(MyPhotoActivity.getContainer(activity), "您的网络有问题，请稍后重试", Snackbar.LENGTH_SHORT).show();
        }
    }
}
