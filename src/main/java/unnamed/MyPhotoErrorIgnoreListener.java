package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import la.dxxd.dxxd.ui.MyPhotoActivity;

public class MyPhotoErrorIgnoreListener implements Response.ErrorListener {
    final MyPhotoActivity activity;

    public MyPhotoErrorIgnoreListener(MyPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
