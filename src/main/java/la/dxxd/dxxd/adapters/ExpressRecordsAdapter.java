/*
 * Lists past express queries, one row each, showing the company image, name, tracking number, time
 * and a mark for completed deliveries. Rows are recycled through a holder kept in the view's tag.
 * bindRecord sets every field on each call, so no value from a recycled row carries over.
 */
package la.dxxd.dxxd.adapters;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.models.courier.QueryedCourier;

public class ExpressRecordsAdapter extends BaseAdapter {
    private Context context;
    private List<QueryedCourier> records;

    public ExpressRecordsAdapter(Context context, List<QueryedCourier> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_express_record, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindRecord(viewHolder, position);

        return convertView;
    }

    private void bindRecord(ViewHolder viewHolder, int position) {
        QueryedCourier courier = records.get(position);
        viewHolder.time.setText(courier.getTime());
        viewHolder.courierNum.setText(courier.getCourierNum());

        // The company image loads into the SimpleDraweeView from the parsed URI string.
        viewHolder.expressImage.setImageURI(Uri.parse(courier.getExpressImage()));
        viewHolder.expressName.setText(courier.getExpressName());
        // Logs each bound position and its completed flag at error level, on every bind.
        Log.e("expressRecords",position+"---->"+courier.isCompleted());
        if (courier.isCompleted()) {
            viewHolder.completedIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the row layout stays the same
            // whether or not the record is completed.
            viewHolder.completedIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A static nested class, so it holds no reference to the adapter. Its findViewById lookups run
     * once for each inflated row.
     */
    public static class ViewHolder {
        SimpleDraweeView expressImage;
        TextView expressName;
        TextView courierNum;
        TextView time;
        ImageView completedIcon;

        public ViewHolder(View itemView) {
            expressImage = (SimpleDraweeView) itemView.findViewById(R.id.sdv_express_image);
            expressName = (TextView) itemView.findViewById(R.id.tv_name);
            courierNum = (TextView) itemView.findViewById(R.id.tv_courier_num);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            completedIcon = (ImageView) itemView.findViewById(R.id.iv_completed_icon);
        }
    }

}
