package unnamed;

import android.support.design.widget.SwipeDismissBehavior;
import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * Keeps the view settling on each animation frame; once settled,
 * notifies the dismiss listener if the view is to be dismissed.
 */
public class SwipeDismissSettleRunnable implements Runnable
{
    final SwipeDismissBehavior behavior;
    private final boolean dismissOnSettle;
    private final View view;

    SwipeDismissSettleRunnable(SwipeDismissBehavior aBehavior, View pView, boolean pDismissOnSettle)
    {
        behavior = aBehavior;
        view = pView;
        dismissOnSettle = pDismissOnSettle;
    }

    @Override
    public void run()
    {
        // Each frame checks whether settling should continue.
        if (behavior.b(behavior) != null
                && behavior.b(behavior).continueSettling(true))
        {
            // Reposts this runnable for the next animation frame while settling continues.
            ViewCompat.postOnAnimation(view, this);
        }
        else if (dismissOnSettle)
        {
            // Once settling stops, onDismiss is called only when dismissOnSettle is set and a
            // returns non-null.
            if (behavior.a(behavior) != null)
            {
                behavior.a(behavior).onDismiss(view);
            }
        }
    }
}
