/*
 * Interprets touches on the recommend list. A long press finds the child under the touch and
 * reports it, with its adapter position, to the click listener held by RecommendItemTouchListener;
 * a single tap up returns true.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import la.dxxd.dxxd.adapters.RecommendItemTouchListener;

public class RecommendGestureListener extends GestureDetector.SimpleOnGestureListener {
    final RecommendItemTouchListener listener;
    final RecyclerView recyclerView;
    public RecommendGestureListener(RecommendItemTouchListener listener, RecyclerView recyclerView) {
        super();
        this.listener = listener;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        View child = this.recyclerView.findChildViewUnder(e.getX(), e.getY());
        // Nothing is reported when the press lands between items or no listener is set.
        if(child != null && RecommendItemTouchListener.getClickListener(this.listener) != null) {
            RecommendItemTouchListener.getClickListener(this.listener).onLongClick(child, recyclerView.getChildAdapterPosition(child));
        }
        super.onLongPress(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }
}
