/*
 * Timeout check for NotifyFragment's pull-to-refresh. When run, a spinner that is still going gets
 * a network-problem snackbar and is stopped, and a refresh that already ended is left alone.
 */
package unnamed;

import android.support.design.widget.Snackbar;
import android.util.Log;

import la.dxxd.dxxd.ui.NotifyFragment;

public class NotifyRefreshRunnable implements Runnable {
  final NotifyFragment fragment;

  public NotifyRefreshRunnable(NotifyFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void run() {
    Log.e ("handler" , "execute");
    if (NotifyFragment.getRefreshLayout (fragment).isRefreshing ()) {
      Snackbar.make (fragment.getView () , "您的网络有点问题，请稍后重试" , Snackbar.LENGTH_SHORT)
          .show ();
      NotifyFragment.getRefreshLayout (fragment).setRefreshing (false);
    }
  }
}
