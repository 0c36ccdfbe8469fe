package la.dxxd.dxxd.adapters;

import android.view.View;

public interface ServicePickupOrderListAdapter$OnItemClickListener{

    void onItemClick(View v,int position);
}
