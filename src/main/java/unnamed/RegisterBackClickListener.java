/*
 * Click listener for a back control on RegisterActivity; any click finishes the activity.
 */
package unnamed;

import android.view.View;

import la.dxxd.dxxd.ui.RegisterActivity;

public class RegisterBackClickListener implements View.OnClickListener {
  final RegisterActivity activity;

  public RegisterBackClickListener(RegisterActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View v) {
    activity.finish ();
  }
}
