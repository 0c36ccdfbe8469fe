/*
 * Fills a swipeable list with waybill notifications: logistics logo, name, message, time and a
 * picked marker. Each row's delete and pick areas get listener objects that can call back through
 * the static deleteWayBillOf and pickWayBillOf accessors. Those post a form request with the
 * waybill id and the saved user token through the shared Volley queue, then close the row's swipe
 * state straight away. Response handling lives in the listener objects, which receive this adapter
 * and the row position.
 */
package la.dxxd.dxxd.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.models.waybill.WayBillList;
import la.dxxd.dxxd.utils.JsonRequestBase;
import la.dxxd.dxxd.utils.Tool;
import la.dxxd.dxxd.utils.VolleySingleton;

import unnamed.NotifyDeleteErrorListener;
import unnamed.NotifyDeleteListener;
import unnamed.NotifyPickErrorListener;
import unnamed.NotifyPickListener;
import unnamed.WaybillClickListener;
import unnamed.WaybillStatusClickListener;

public class NotifyAdapter extends BaseAdapter {

    /**
     * Filter values. The constructor stores whatever status string it is given in statusFilter,
     * which getStatusFilter reads.
     */
    public static final String STATUS_FILTER_UNPICKED = "unpicked";
    public static final String STATUS_FILTER_PICKED = "picked";
    public static final String STATUS_FILTER_ALL = "all";
    /**
     * Static and reassigned by every constructor from the "user" preferences, so all instances
     * send the token read most recently. It is an empty string when no token is saved.
     */
    private static String userToken;
    private Context context;
    private List<WayBillList> waybills;
    private LayoutInflater inflater;
    private DisplayImageOptions displayOptions;
    private SwipeListView swipeListView;
    private String statusFilter;
    private ImageView pickedIcon;

    public static String getStatusFilter(NotifyAdapter adapter) {
        return adapter.statusFilter;
    }

    public static void deleteWayBillOf(NotifyAdapter adapter, WayBillList item, int position) {
        adapter.deleteWayBill(item, position);
    }

    public static void pickWayBillOf(NotifyAdapter adapter, WayBillList item, int position, String method) {
        adapter.pickWayBill(item, position, method);
    }

    public static List getWayBills(NotifyAdapter adapter) {
        return adapter.waybills;
    }

    public static ImageView getPickedIcon(NotifyAdapter adapter) {
        return adapter.pickedIcon;
    }

    public static Context getContext(NotifyAdapter adapter) {
        return adapter.context;
    }

    /**
     * The list and both views are held by reference. init must run before any getView because it
     * creates the inflater, and initImageLoader sets the options used for logos.
     */
    public NotifyAdapter(Context context, List<WayBillList> waybills, SwipeListView swipeListView, ImageView pickedIcon, String status) {
        this.context = context;
        this.waybills = waybills;
        this.swipeListView = swipeListView;
        this.statusFilter = status;
        userToken = this.context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("token", "");
        init();
        this.pickedIcon = pickedIcon;
        initImageLoader();
    }

    public void init() {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return waybills.size();
    }

    @Override
    public Object getItem(int position) {
        return waybills.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Views are looked up once per inflated row and kept in the tag, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_notify, parent, false);
            holder = new ViewHolder();
            holder.logoImage = (CircleImageView) convertView.findViewById(R.id.notify_logo);
            holder.logisticsNameText = (TextView) convertView.findViewById(R.id.txt_name);
            holder.notifyMsgText = (TextView) convertView.findViewById(R.id.text_message);
            holder.createdAtText = (TextView) convertView.findViewById(R.id.text_created_at);
            holder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.notify_delete_layout);
            holder.pickLayout = (LinearLayout) convertView.findViewById(R.id.notify_pick_layout);
            holder.pickedIcon = (ImageView) convertView.findViewById(R.id.icon_picked);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (waybills != null && waybills.size() > 0) {
            final WayBillList item = waybills.get(position);
            // A null logo URL skips the image load for this row.
            if (item.getLogistics_logo() != null) {
                ImageLoader.getInstance().displayImage(item.getLogistics_logo(), holder.logoImage, displayOptions);
            } else {
                holder.logoImage.setBackgroundDrawable(null);
            }
            //show picked status
            holder.pickedIcon.setVisibility(item.isPicked() ? View.VISIBLE : View.GONE);
            holder.logisticsNameText.setText(item.getLogistics_name());
            holder.notifyMsgText.setText(item.getNotify_msg());
            holder.createdAtText.setText(Tool.string2Time(item.getCreated_at()));
            // Listeners are recreated on every bind with this row's item and position, so a
            // recycled view never keeps the previous row's target.
            holder.deleteLayout.setOnClickListener(new WaybillClickListener(this, item, position));
            holder.pickLayout.setOnClickListener(new WaybillStatusClickListener(this, item, position));
        }
        return convertView;
    }

    public void initImageLoader() {
        // Bitmaps are cached in memory and decoded as RGB_565, two bytes per pixel instead of four
        // for ARGB_8888, which halves logo memory but drops alpha.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    private void deleteWayBill(WayBillList item, final int position) {
        Map<String, String> params = new HashMap<String, String>();
        // The form carries the id as decimal text, e.g. 57 becomes "57", alongside the stored
        // token.
        params.put("waybill_id", String.valueOf(item.getId()));
        params.put("token", userToken);
        JsonRequestBase jsonBase = new JsonRequestBase(
                Request.Method.POST,
                "https://api.service.example/api/v1/waybills.delete/",
                params,
                new NotifyDeleteListener(this, position),
                new NotifyDeleteErrorListener(this));
        // The request is queued asynchronously. closeAnimate then closes the swiped row at once,
        // before any response arrives. The listener gets the position captured when the row was
        // bound.
        VolleySingleton.getInstance(context).getRequestQueue().add(jsonBase);
        swipeListView.closeAnimate(position);
    }

    private void pickWayBill(WayBillList item, final int position, String method) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("waybill_id", String.valueOf(item.getId()));
        params.put("token", userToken);
        // Same form as delete, sent to the pick endpoint. The method string goes only to
        // NotifyPickListener, not into the request.
        JsonRequestBase jsonBase = new JsonRequestBase(
                Request.Method.POST,
                "https://api.service.example/api/v1/waybills.pick/",
                params,
                new NotifyPickListener(this, method, position),
                new NotifyPickErrorListener(this));
        VolleySingleton.getInstance(context).getRequestQueue().add(jsonBase);
        swipeListView.closeAnimate(position);
    }

    /**
     * Holds one row's child views, found once when the row is inflated.
     */
    public static class ViewHolder {
        TextView logisticsNameText;
        TextView createdAtText;
        TextView notifyMsgText;
        CircleImageView logoImage;
        LinearLayout deleteLayout;
        LinearLayout pickLayout;
        ImageView pickedIcon;
    }
}
