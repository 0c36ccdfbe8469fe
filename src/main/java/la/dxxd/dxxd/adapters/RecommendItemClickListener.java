/*
 * Callbacks for taps and long presses on recommendation list rows.
 */
package la.dxxd.dxxd.adapters;

import android.view.View;

// Interface for click listener.
public interface RecommendItemClickListener {
    /**
     * Gets the tapped child and its adapter position, which can be RecyclerView.NO_POSITION (-1).
     */
    void onClick(View view, int position);

    /**
     * Receives the long-pressed child and its adapter position.
     */
    void onLongClick(View view, int position);
}
