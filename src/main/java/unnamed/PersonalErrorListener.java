/*
 * Volley error listener for PersonalFragment that shows a network-problem snackbar on the
 * fragment's view and does not read the error.
 */
package unnamed;

import android.support.design.widget.Snackbar;

import com.android.volley.VolleyError;

import la.dxxd.dxxd.ui.PersonalFragment;

public class PersonalErrorListener implements com.android.volley.Response.ErrorListener {
  final PersonalFragment fragment;

  public PersonalErrorListener(PersonalFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onErrorResponse(VolleyError error) {
    // Once the fragment's view is gone getView returns null, and Snackbar needs a view to attach
    // to, so nothing is shown then.
    if (fragment.getView () != null) {
      Snackbar.make (fragment.getView () , "您的网络有点问题，请稍后重试" ,
          Snackbar.LENGTH_SHORT)
          .show ();
    }
  }
}
