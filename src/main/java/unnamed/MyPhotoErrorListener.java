package unnamed;

import android.support.design.widget.Snackbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import la.dxxd.dxxd.ui.MyPhotoActivity;

public class MyPhotoErrorListener implements Response.ErrorListener {
    final MyPhotoActivity activity;

    public MyPhotoErrorListener(MyPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Snackbar.make(MyPhotoActivity.getContainer(activity), "您的网络有问题，请稍后重试", Snackbar.LENGTH_SHORT).show();
    }
}
