/*
 * Holds the views of one pickup order row (image, title, name, upload time and status), looked up
 * once when the row is created and exposed through static getters for the adapter to fill. Row
 * clicks go to a listener that reports the holder's adapter position to the adapter's item click
 * listener.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.adapters.ServicePickupOrderListAdapter;

public class ServicePickupOrderViewHolder extends RecyclerView.ViewHolder {

    final ServicePickupOrderListAdapter adapter;
    private TextView titleView, nameView, timeView, statusView;
    private SimpleDraweeView imageView;

    public static TextView getTitleView(ServicePickupOrderViewHolder holder) {
        return holder.titleView;
    }

    public static SimpleDraweeView getImageView(ServicePickupOrderViewHolder holder) {
        return holder.imageView;
    }

    public static TextView getTimeView(ServicePickupOrderViewHolder holder) {
        return holder.timeView;
    }

    public static TextView getNameView(ServicePickupOrderViewHolder holder) {
        return holder.nameView;
    }

    public static TextView getStatusView(ServicePickupOrderViewHolder holder) {
        return holder.statusView;
    }

    public ServicePickupOrderViewHolder(ServicePickupOrderListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        imageView = (SimpleDraweeView) itemView.findViewById(R.id.img_image);
        titleView = (TextView) itemView.findViewById(R.id.txt_title);
        nameView = (TextView) itemView.findViewById(R.id.txt_alias);
        timeView = (TextView) itemView.findViewById(R.id.txt_upload_time);
        statusView = (TextView) itemView.findViewById(R.id.txt_status);

        // The listener reads the adapter position at click time rather than here, so the reported
        // position stays correct after rows move.
        itemView.setOnClickListener(new ServicePickupOrderClickListener(this, adapter));
    }
}
