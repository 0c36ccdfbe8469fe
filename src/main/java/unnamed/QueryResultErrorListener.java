/*
 * Handles a failed express query for QueryResultActivity by hiding its progress view and showing a
 * long network-error snackbar.
 */
package unnamed;

import android.support.design.widget.Snackbar;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import la.dxxd.dxxd.ui.QueryResultActivity;

public class QueryResultErrorListener implements Response.ErrorListener {
  final QueryResultActivity activity;

  public QueryResultErrorListener(QueryResultActivity activity) {
    this.activity = activity;
  }

  /**
   * A failed query stops the progress view and says so on the result title.
   */
  @Override public void onErrorResponse(VolleyError error) {
    QueryResultActivity.getProgressView(activity).setVisibility (View.GONE);
    // The title view serves only as the anchor from which the snackbar finds a parent, and its
    // text stays unchanged.
    Snackbar.make (QueryResultActivity.getResultTitleView(activity) , "网络错误,请检查网络连接" ,
        Snackbar.LENGTH_LONG).show ();
  }
}
