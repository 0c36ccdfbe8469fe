/*
 * Callback fired when a service row is tapped.
 */
package la.dxxd.dxxd.adapters;

import android.view.View;

public interface OnServiceItemClickListener{
    /**
     * Gets the clicked view and its adapter position.
     */
    void onClick(View view,int position);
}
