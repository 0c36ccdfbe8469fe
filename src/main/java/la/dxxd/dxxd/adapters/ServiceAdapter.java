/*
 * Builds the service cards on a RecyclerView and routes taps to the matching screen. Each bind
 * picks an icon and a click listener from the service's type string. The listeners get this
 * adapter and the service, and call back through the static openService, which reaches the private
 * launchService. launchService uses the service's mode to decide whether to open the given
 * activity class or the send-package screen with the service's URL.
 */
package la.dxxd.dxxd.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.models.service.ServiceList;
import la.dxxd.dxxd.ui.SendPackageActivity;
import la.dxxd.dxxd.utils.Tool;

import unnamed.HelperClickListener;
import unnamed.PickupOrderClickListener;
import unnamed.QueryCourierClickListener;
import unnamed.SendPackageClickListener;

/**
 * RecyclerView Adapter for CardView.
 */
public class ServiceAdapter extends RecyclerView.Adapter<ServiceViewHolder> {

    private List<ServiceList> services;

    private Context context;

    /**
     * Null until setOnItemClickListener is called; the click listener classes get it through
     * getItemClickListener.
     */
    private OnServiceItemClickListener itemClickListener;

    // Accessors used by the click listener classes.
    public static OnServiceItemClickListener getItemClickListener(ServiceAdapter adapter) {
        return adapter.itemClickListener;
    }

    /**
     * A static bridge that lets classes outside the adapter run the private launchService.
     */
    public static void openService(ServiceAdapter adapter, ServiceList service, Class tClass) {
        adapter.launchService(service, tClass);
    }

    /**
     * Set Item click listener
     *
     * @param itemClickListener listener for item clicks
     */
    public void setOnItemClickListener(OnServiceItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The context is used for resources, dp conversion and starting activities, so it must stay
     * usable for as long as cards can be tapped.
     */
    public ServiceAdapter(List<ServiceList> services, Context context) {
        this.services = services;
        this.context = context;
    }

    @Override
    public ServiceViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_service_fragment_list, viewGroup, false);
        return new ServiceViewHolder(this, itemView);
    }

    @Override
    public void onBindViewHolder(ServiceViewHolder serviceFragmentViewHolder, int i) {
        // The corner radius (2dp, in the pixels setRadius takes) is reapplied on every bind.
        serviceFragmentViewHolder.cardView.setRadius(Tool.dp2Px(context, 2));
        ServiceList service = this.services.get(i);
        serviceFragmentViewHolder.titleText.setText(service.getTitle());
        serviceFragmentViewHolder.descriptionText.setText(service.getDescription());

        // Only four type values are matched, case-sensitively. Any other type sets neither the
        // icon nor the listener, so a recycled card keeps those of the row it showed before.
        if (service.getType().equals("search")) {
            // The bitmap is decoded from the resource again on every bind.
            serviceFragmentViewHolder.iconImage.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.express_search));
            serviceFragmentViewHolder.cardView.setOnClickListener(new QueryCourierClickListener(this, service));
        } else if (service.getType().equals("pickup")) {
            serviceFragmentViewHolder.iconImage.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.express_order));
            serviceFragmentViewHolder.cardView.setOnClickListener(new PickupOrderClickListener(this, service));
        } else if (service.getType().equals("send")) {
            serviceFragmentViewHolder.iconImage.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.express_send));
            serviceFragmentViewHolder.cardView.setOnClickListener(new SendPackageClickListener(this, service));
        } else if (service.getType().equals("help")) {
            serviceFragmentViewHolder.iconImage.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.dxxd_help));
            serviceFragmentViewHolder.cardView.setOnClickListener(new HelperClickListener(this, service));
        }
    }

    private void launchService(ServiceList service, Class<?> tClass) {
        // Mode "normal" opens tClass with no extras; any other mode ignores tClass and opens
        // SendPackageActivity.
        if (service.getMode().equals("normal")) {
            Intent intent = new Intent(context, tClass);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, SendPackageActivity.class);
            // Without a URL nothing is started and the tap has no effect. With one, the URL
            // becomes the intent data and the extra "from" is set to "send".
            if (service.getUrl() != null) {
                intent.setData(Uri.parse(service.getUrl()));
                intent.putExtra("from", "send");
                context.startActivity(intent);
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.services.size();
    }

}
