/*
 * One-shot global layout listener for NotifyFragment. On the first layout pass it unregisters
 * itself, then sets up the fragment's bar layout and presses button 0.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import la.dxxd.dxxd.ui.NotifyFragment;

public class NotifyLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final NotifyFragment fragment;
  final ViewTreeObserver observer;
  final View view;

  public NotifyLayoutListener(NotifyFragment fragment , ViewTreeObserver
      observer , View view) {
    this.fragment = fragment;
    this.observer = observer;
    this.view = view;
  }

  @Override @SuppressWarnings("deprecation") public void onGlobalLayout() {
    // API 16 and later have removeOnGlobalLayoutListener, and older versions only the deprecated
    // removeGlobalOnLayoutListener.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      try {
        observer.removeOnGlobalLayoutListener (this);
      } catch (IllegalStateException e) {
        view.getViewTreeObserver ().removeOnGlobalLayoutListener (this);
      }
    } else {
      observer.removeGlobalOnLayoutListener (this);
    }
    // Removing the listener first keeps these two calls to a single run even when layout passes
    // repeat.
    NotifyFragment.initBarLayout (fragment);
    fragment.onButtonPressed (0);
  }
}
