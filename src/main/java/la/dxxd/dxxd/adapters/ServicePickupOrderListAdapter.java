/*
 * Lists pickup orders in a RecyclerView. Each row shows the logistics name and logo, a formatted
 * creation time, a courier line and a coloured status label. The order's last status string drives
 * both setStatusText and setPostmanText, so the two must agree on the status values.
 * ServicePickupOrderViewHolder receives this adapter and can reach the registered
 * OnPickupOrderItemClickListener through the static accessor.
 */
package la.dxxd.dxxd.adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.models.service.PickupOrder;

import org.joda.time.LocalDateTime;
import org.joda.time.format.ISODateTimeFormat;

import unnamed.ServicePickupOrderViewHolder;

/**
 * Adapter for the list of PickupOrder
 */
public class ServicePickupOrderListAdapter extends RecyclerView.Adapter<ServicePickupOrderViewHolder> {
    private List<PickupOrder> orders;
    /**
     * Null until setOnItemClickListener is called.
     */
    private OnPickupOrderItemClickListener itemClickListener;

    /**
     * Needed for the colours and format strings in the status and courier helpers.
     */
    private Context context;

    // Accessor used by the view holder.
    public static OnPickupOrderItemClickListener getItemClickListener(ServicePickupOrderListAdapter adapter) {
        return adapter.itemClickListener;
    }

    /**
     * Set Item click listener
     *
     * @param itemClickListener listener for item clicks
     */
    public void setOnItemClickListener(OnPickupOrderItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public ServicePickupOrderListAdapter(Context context, List<PickupOrder> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public ServicePickupOrderViewHolder onCreateViewHolder(ViewGroup parent,
                                                           int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pickup_order_list_item, parent, false);
        final ServicePickupOrderViewHolder holder = new ServicePickupOrderViewHolder(this, view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ServicePickupOrderViewHolder holder, int position) {

        final PickupOrder order = orders.get(position);
        ServicePickupOrderViewHolder.getTitleView(holder)
                .setText(order.getLogistics_name());
        (ServicePickupOrderViewHolder.getImageView(holder)).setImageURI(Uri.parse(order.getLogistics_logo_url()));

        setCreatedTime(ServicePickupOrderViewHolder.getTimeView(holder), order);

        setPostmanText(ServicePickupOrderViewHolder.getNameView(holder), order);

        setStatusText(ServicePickupOrderViewHolder.getStatusView(holder), order.getLast_status());
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    private void setCreatedTime(TextView timeView, PickupOrder order) {
        String time = formatTime(order.getCreated_at());
        timeView.setText(time);
    }

    /**
     * A time in the same year as now gives MM-dd HH:mm, otherwise yyyy-MM-dd. Both values are
     * local date-times, and the current one comes from LocalDateTime.now() in the default zone.
     */
    private String formatTime(String time) {
        LocalDateTime dateTime = LocalDateTime.parse(time, ISODateTimeFormat.dateTimeParser());
        LocalDateTime now = LocalDateTime.now();
        if (dateTime.getYear() == now.getYear()) {
            return dateTime.toString("MM-dd HH:mm");
        } else {
            return dateTime.toString("yyyy-MM-dd");
        }
    }

    /**
     * Maps seven known statuses to Chinese labels. Waiting (awaiting payment) and cancelled show
     * in red, and completed in orange. Established (order placed), accepted (someone took the
     * order), picked (picked up) and delivered show in green. An unknown status leaves the text
     * and colour from the holder's previous row.
     */
    private void setStatusText(TextView statusView, String status) {
        // The comparisons are case-sensitive and call equals on status, so status must be
        // non-null.
        if (status.equals("waiting")) {
            statusView.setTextColor(context.getResources().getColor(R.color.text_red));
            statusView.setText("等待支付");
        } else if (status.equals("cancelled")) {
            statusView.setTextColor(context.getResources().getColor(R.color.text_red));
            statusView.setText("订单取消");
        } else if (status.equals("completed")) {
            statusView.setTextColor(context.getResources().getColor(R.color.text_orange));
            statusView.setText("订单完成");
        } else if (status.equals("established")) {
            statusView.setTextColor(context.getResources().getColor(R.color.text_green));
            statusView.setText("下单成功");
        } else if (status.equals("accepted")) {
            statusView.setTextColor(context.getResources().getColor(R.color.text_green));
            statusView.setText("有人接单");
        } else if (status.equals("picked")) {
            statusView.setTextColor(context.getResources().getColor(R.color.text_green));
            statusView.setText("已经取货");
        } else if (status.equals("delivered")) {
            statusView.setTextColor(context.getResources().getColor(R.color.text_green));
            statusView.setText("已经送达");
        }
    }

    /**
     * The courier line is hidden for waiting and cancelled orders, and INVISIBLE keeps its space
     * in the row. Established shows a red note that the order is waiting for a courier to accept
     * it. Every other status, including completed and unknown values, shows the courier name in
     * blue through a format string; for example, an accepted order whose postman name is N
     * displays the postman_info_text pattern filled with N.
     */
    private void setPostmanText(TextView postmanNameText, PickupOrder order) {
        String status = order.getLast_status();
        if (status.equals("waiting") || status.equals("cancelled")) {
            postmanNameText.setVisibility(View.INVISIBLE);
        } else if (status.equals("established")) {
            postmanNameText.setVisibility(View.VISIBLE);
            postmanNameText.setTextColor(context.getResources().getColor(R.color.text_red));
            postmanNameText.setText("等待代取员接单");
        } else {
            postmanNameText.setVisibility(View.VISIBLE);
            postmanNameText.setTextColor(context.getResources().getColor(R.color.text_blue));
            postmanNameText.setText(String.format(context.getString(R.string.postman_info_text), order.getPostman_name()));
        }
    }
}
