package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import la.dxxd.dxxd.ui.QueryResultActivity;

public class QueryResultErrorListener implements Response.ErrorListener {
  final QueryResultActivity activity;

  public QueryResultErrorListener(QueryResultActivity activity) {
    this.activity = activity;
  }

  /**
   * Errors are ignored, so the progress view and title stay as they were.
   */
  @Override public void onErrorResponse(VolleyError error) {

  }
}
