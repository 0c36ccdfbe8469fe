/*
 * RecyclerView passes every touch through onInterceptTouchEvent. That method finds the child under
 * the finger and feeds the event to a GestureDetector driven by RecommendGestureListener. When the
 * detector reports the event as handled, the stored RecommendItemClickListener receives the child
 * and its current adapter position.
 */
package la.dxxd.dxxd.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import unnamed.RecommendGestureListener;

/**
 * Turns touches on a RecyclerView into item clicks by feeding events to a GestureDetector and
 * finding the child under the touch.
 */
public class RecommendItemTouchListener implements RecyclerView.OnItemTouchListener {
    /**
     * May be null. A null listener means no clicks are reported from this class.
     */
    private RecommendItemClickListener clickListener;

    private GestureDetector gestureDetector;

    // Accessor used by the gesture listener.
    public static RecommendItemClickListener getClickListener(RecommendItemTouchListener listener) {
        return listener.clickListener;
    }

    public RecommendItemTouchListener(Context context, final RecyclerView recyclerView, final RecommendItemClickListener clickListener) {
        this.clickListener = clickListener;
        // The detector is built once and keeps state across the events of a gesture, so it must be
        // reused for the whole gesture rather than rebuilt per event.
        this.gestureDetector = new GestureDetector(context, new RecommendGestureListener(this, recyclerView));
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        // Because && stops early, the detector only sees events that land on a child while a
        // listener is set; touches over empty space never reach it.
        if (child != null && clickListener != null && gestureDetector.onTouchEvent(motionEvent)) {
            // The position is looked up at the moment of the click, so it follows the adapter's
            // current order, not the order when the touch began.
            clickListener.onClick(child, recyclerView.getChildAdapterPosition(child));
        }
        // Returning false never intercepts, so the list still scrolls, children get their own
        // touches, and onTouchEvent below is never called.
        return false;
    }

    /**
     * Left empty because all handling happens in onInterceptTouchEvent.
     */
    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

    }

    /**
     * Ignored: a child's request not to intercept has nothing to change here.
     */
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }
}
