/*
 * Callback an adapter fires when a campus row is tapped.
 */
package la.dxxd.dxxd.adapters;

import android.view.View;

public interface OnCampusItemClickListener{

    /**
     * Gets the clicked row view and its adapter position.
     */
    void onItemClick(View v,int position);
}
