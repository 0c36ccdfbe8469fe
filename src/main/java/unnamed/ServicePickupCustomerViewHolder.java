/*
 * Caches the views of one customer row (name, phone, address and type icon), looked up once from
 * the row's layout so the adapter can fill them through the static getters. It is a plain holder
 * object, not a RecyclerView view holder, and sets up no click handling.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.adapters.ServicePickupMakeOrderCustomerDetailListAdapter;

public class ServicePickupCustomerViewHolder {

    final ServicePickupMakeOrderCustomerDetailListAdapter adapter;
    private TextView nameView, phoneView, addressView;
    private ImageView iconView;

    public static TextView getNameView(ServicePickupCustomerViewHolder holder) {
        return holder.nameView;
    }

    public static TextView getPhoneView(ServicePickupCustomerViewHolder holder) {
        return holder.phoneView;
    }

    public static TextView getAddressView(ServicePickupCustomerViewHolder holder) {
        return holder.addressView;
    }

    public static ImageView getIconView(ServicePickupCustomerViewHolder holder) {
        return holder.iconView;
    }
    
    /**
     * itemView must come from the layout holding these ids; otherwise the lookups return null and
     * so do the getters.
     */
    public ServicePickupCustomerViewHolder(ServicePickupMakeOrderCustomerDetailListAdapter adapter, View itemView) {
        this.adapter = adapter;
        
        nameView = (TextView) itemView.findViewById(R.id.txt_alias);
        phoneView = (TextView) itemView.findViewById(R.id.txt_phone);
        addressView = (TextView) itemView.findViewById(R.id.txt_address);
        iconView = (ImageView) itemView.findViewById(R.id.img_type);
    }
}
