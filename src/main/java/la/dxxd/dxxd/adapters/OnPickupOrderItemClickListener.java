/*
 * Callback fired when a pickup order row is tapped.
 */
package la.dxxd.dxxd.adapters;

import android.view.View;

public interface OnPickupOrderItemClickListener{

    void onItemClick(View v,int position);
}
