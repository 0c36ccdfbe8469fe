/*
 * Click handler tied to one profile activity that finishes it on any click; the clicked view is
 * never consulted, so any view can trigger it.
 */
package unnamed;

import android.view.View;

import la.dxxd.dxxd.ui.PersonalInfoActivity;

public class PersonalInfoBackClickListener implements View.OnClickListener {
  final PersonalInfoActivity activity;

  public PersonalInfoBackClickListener(PersonalInfoActivity activity) {
    this.activity = activity;
  }

  /**
   * Closes this activity, returning to the screen that started it.
   */
  @Override public void onClick(View v) {
    activity.finish ();
  }
}
