/*
 * Fills a courier company name view and logo from a Volley JSON reply. The listener keeps the
 * activity and text view it was built with, and onResponse hands the reply to
 * handleCourierResponse. Only an ok status with a result changes anything, and every other reply
 * is dropped without a message.
 */
package unnamed;

import android.util.Log;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import la.dxxd.dxxd.ui.QueryCourierActivity;

public class CourierResponseListener implements Response.Listener<JSONObject> {
  final QueryCourierActivity activity;
  final TextView view;

  public CourierResponseListener(QueryCourierActivity activity , TextView view) {
    this.activity = activity;
    this.view = view;
  }

  @Override public void onResponse(JSONObject response) {
    handleCourierResponse (response);
  }

  public void handleCourierResponse(JSONObject response) {
    if (response != null && response.getString ("status").equals ("ok")) {
      Log.e ("ssss" , response.getString ("result"));
      // The check reads "result" as a string, and the lines inside read it again as an object.
      if (response.getString ("result") != null) {
        view.setText (response.getJSONObject("result").getString ("company_name"));
        QueryCourierActivity
            .setExpressLogo(activity, response.getJSONObject ("result").getString ("logo"));
      }
    }
  }
}
