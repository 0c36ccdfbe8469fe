/*
 * Feeds a list view with customer detail rows showing name, address, telephone and a selection
 * icon. It uses the view-holder pattern: a row view is inflated only when no convertView is
 * offered, and its holder is stored as the view's tag so later calls can reuse it.
 */
package la.dxxd.dxxd.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.models.service.MakeOrderCustomerDetail;

import unnamed.ServicePickupCustomerViewHolder;

/**
 * Adpater for customer detail list.
 */
public class ServicePickupMakeOrderCustomerDetailListAdapter extends BaseAdapter {

    private List<MakeOrderCustomerDetail> details;

    public ServicePickupMakeOrderCustomerDetailListAdapter(List<MakeOrderCustomerDetail> details) {
        this.details = details;
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ServicePickupCustomerViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.service_pickup_customer_detail_list_item, parent, false);
            holder = new ServicePickupCustomerViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ServicePickupCustomerViewHolder) convertView.getTag();
        }
        MakeOrderCustomerDetail detail = details.get(position);
        // The name and address strings are resource format strings, with the value filled in
        // through String.format.
        ServicePickupCustomerViewHolder.getNameView(holder)
                .setText(String.format(parent.getContext().getString(R.string.user_name_text), detail.getName()));
        ServicePickupCustomerViewHolder.getAddressView(holder)
                .setText(String.format(parent.getContext().getString(R.string.user_address_text), detail.getAddress()));

        ServicePickupCustomerViewHolder.getPhoneView(holder).setText(detail.getTelephone());

        // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift when
        // selection changes. Both cases are set because the row view may be reused.
        if (detail.isSelect()) {
            ServicePickupCustomerViewHolder.getIconView(holder).setVisibility(View.VISIBLE);
        } else {
            ServicePickupCustomerViewHolder.getIconView(holder).setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
