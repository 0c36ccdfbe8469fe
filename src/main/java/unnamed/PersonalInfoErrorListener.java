/*
 * Volley error listener for PersonalInfoActivity. Any request failure shows the same short
 * network-error snackbar on the activity's root layout, whatever the error was.
 */
package unnamed;

import android.support.design.widget.Snackbar;

import com.android.volley.VolleyError;

import la.dxxd.dxxd.ui.PersonalInfoActivity;

public class PersonalInfoErrorListener implements com.android.volley.Response.ErrorListener {
  final PersonalInfoActivity activity;

  public PersonalInfoErrorListener(PersonalInfoActivity activity) {
    this.activity = activity;
  }

  @Override public void onErrorResponse(VolleyError error) {
    Snackbar.make (PersonalInfoActivity.getRootLayout(activity), "网络异常", Snackbar.LENGTH_SHORT).show();
  }
}
