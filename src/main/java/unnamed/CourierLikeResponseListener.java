/*
 * Handles the reply to liking a courier. On status "ok" it switches the like icon to the black
 * drawable and shows the stored like count plus one; otherwise it shows the server's error text.
 */
package unnamed;

import android.support.design.widget.Snackbar;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.ui.CourierActivity;

public class CourierLikeResponseListener implements Response.Listener {
    final CourierActivity activity;

    public CourierLikeResponseListener(CourierActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response) {
        if (response != null && response.getString("status").equals("ok")) {
            CourierActivity.getLikeIcon(activity).setImageResource(R.drawable.like_black);
            // The count is not fetched again: a stored count of 7 is shown as "8", while the
            // Courier object still holds 7.
            CourierActivity.getLikesCount(activity).setText(String.valueOf(CourierActivity.getCourier(activity).getCourier_likes() + 1));
        } else {
            try {
                Snackbar.make(CourierActivity.getToolbar(activity), response.getString("error"), Snackbar.LENGTH_SHORT).show();
            } catch (NullPointerException e) {
                Snackbar.make(CourierActivity.getToolbar(activity), "服务器异常", Snackbar.LENGTH_SHORT).show();
            }
        }

    }
}
