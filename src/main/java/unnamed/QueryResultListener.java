/*
 * Shows an express tracking reply in QueryResultActivity and records the query. An ok reply is
 * parsed into ExpressQueryResult, and the title shows the express name and courier number. A new
 * QueryResultAdapter fills the result list, the express logo is loaded, and a QueryedCourier is
 * inserted through the database manager. A non-ok status shows a no-result message in the title,
 * and both cases hide the progress view.
 */
package unnamed;

import android.support.design.widget.Snackbar;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.nostra13.universalimageloader.core.ImageLoader;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.adapters.QueryResultAdapter;
import la.dxxd.dxxd.models.courier.QueryedCourier;
import la.dxxd.dxxd.models.service.ExpressQueryResult;
import la.dxxd.dxxd.ui.QueryResultActivity;
import la.dxxd.dxxd.utils.ExpressQueryDBManager;

public class QueryResultListener implements Response.Listener<JSONObject> {
  final QueryResultActivity activity;
  /**
   * Receives one insert for each ok reply.
   */
  final ExpressQueryDBManager manager;

  public QueryResultListener(QueryResultActivity activity , ExpressQueryDBManager
      manager) {
    this.activity = activity;
    this.manager = manager;
  }

  @Override public void onResponse(JSONObject response) {
    handleQueryResponse (response);
  }

  public void handleQueryResponse(JSONObject response) {
    if (response != null) {
      if (response.getString ("status").equals ("ok")) {
        JSONObject object = response.getJSONObject ("result");
        final ExpressQueryResult result = JSONObject
            .parseObject (object.toJSONString () , ExpressQueryResult.class);
        // Two spaces separate the express name from the courier number in the title.
        QueryResultActivity.getResultTitleView(activity).setText (
            QueryResultActivity.getExpressName(activity) + "  " + QueryResultActivity.getCourierNum(activity));
        QueryResultActivity.setAdapter(activity, new QueryResultAdapter (activity , result));
        QueryResultActivity.getResultListView(activity).setAdapter (QueryResultActivity.getAdapter(activity));
        // ImageLoader fetches the logo asynchronously and sets it on the image view when it
        // arrives.
        ImageLoader.getInstance ()
            .displayImage (QueryResultActivity.getExpressImageUrl(activity),
                QueryResultActivity.getExpressImageView(activity));
        QueryedCourier queryedCourier = new QueryedCourier ();
        queryedCourier.setExpressImage (QueryResultActivity.getExpressImageUrl(activity));
        queryedCourier.setCourierNum (QueryResultActivity.getCourierNum(activity));
        queryedCourier.setExpressName (QueryResultActivity.getExpressName(activity));
        // Only the completion flag comes from the reply. The image URL, number and name come from
        // the activity.
        queryedCourier.setCompleted (result.isCompleted ());
        // Each ok reply calls insert once, so querying the same number twice calls it twice, and
        // the manager decides what that stores.
        manager.insert (queryedCourier);
      } else {
        QueryResultActivity.getResultTitleView(activity)
            .setText ("无结果，请确认后重新查询");
        // The title's text color is also reset, along with its text.
        QueryResultActivity.getResultTitleView(activity)
            .setTextColor (activity.getResources ().getColor (R.color.text_color));
      }
      QueryResultActivity.getProgressView(activity).setVisibility (View.GONE);
    } else {
      // A null reply leaves the progress view visible, unlike both branches above.
      Snackbar.make (QueryResultActivity.getResultTitleView(activity) , "网络错误,请检查网络连接" ,
          Snackbar.LENGTH_LONG).show ();
    }
  }
}
