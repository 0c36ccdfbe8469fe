/*
 * Volley error listener for QueryCourierActivity whose callback is empty, so a failed courier
 * lookup leaves the screen as it was and shows nothing.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import la.dxxd.dxxd.ui.QueryCourierActivity;

public class QueryCourierErrorListener implements Response.ErrorListener {
  final QueryCourierActivity activity;

  public QueryCourierErrorListener(QueryCourierActivity activity) {
    this.activity = activity;
  }

  @Override public void onErrorResponse(VolleyError error) {

  }
}
