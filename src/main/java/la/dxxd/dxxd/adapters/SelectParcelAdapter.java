/*
 * Shows waybills as a single-choice RecyclerView list. Each row has the logistics name, notify
 * message, a formatted creation time, the logistics logo and a radio button. Checked state is kept
 * in checkStates, keyed by adapter position, rather than in the views, so a recycled holder gets
 * the state of its new row. SelectParcelViewHolder receives this adapter and reaches the map
 * through getCheckStates.
 */
package la.dxxd.dxxd.adapters;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.models.waybill.WayBillList;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.format.ISODateTimeFormat;

import unnamed.SelectParcelViewHolder;

/**
 * Adapter for select waybill list
 */
public class SelectParcelAdapter extends RecyclerView.Adapter<SelectParcelViewHolder> {
    public int mCurSelect = -1;
    private List<WayBillList> parcels;
    /**
     * Maps position to a checked flag; it starts empty, and a missing key counts as unchecked.
     */
    private Map<Integer,Boolean> checkStates;

    // Accessor used by the view holder.
    public static Map<Integer, Boolean> getCheckStates(SelectParcelAdapter adapter) {
        return adapter.checkStates;
    }

    public SelectParcelAdapter(List<WayBillList> parcels) {
        this.parcels =parcels;
        // The size is only an initial capacity hint; no entries are added here.
        checkStates = new HashMap<>(parcels.size());
    }

    @Override
    public SelectParcelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.select_parcel_list_item,parent,false);
        SelectParcelViewHolder viewHolder = new SelectParcelViewHolder(this,view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final SelectParcelViewHolder holder, final int position) {
        final WayBillList parcelInfos = parcels.get(position);
        (SelectParcelViewHolder.getTitleView(holder))
                .setText(parcelInfos.getLogistics_name());
        (SelectParcelViewHolder.getSubtitleView(holder))
                .setText(parcelInfos.getNotify_msg());
        (SelectParcelViewHolder.getTimeView(holder))
                .setText(formatTime(parcelInfos.getCreated_at()));
        (SelectParcelViewHolder.getAvatarView(holder))
                .setImageURI(Uri.parse(parcelInfos.getLogistics_logo()));
        // Both outcomes set the button explicitly, because a recycled holder keeps the checked
        // state of whatever row it showed before.
        if(checkStates.get(position)!=null&&checkStates.get(position)){
            (SelectParcelViewHolder.getRadioButton(holder))
                .setChecked(true);
        }else{
            (SelectParcelViewHolder.getRadioButton(holder)).setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return parcels.size();
    }

    /**
     * Formats an ISO date-time string for display.
     *
     * @param time String to be formatted
     * @return date-format String
     */
    private String formatTime(String time) {
        // Parses with Joda's ISO parser and compares the year with today's date. A time in the
        // current year shows month, day, hours and minutes as MM-dd HH:mm; one from any other year
        // shows yyyy-MM-dd with no time.
        LocalDate currentDate = LocalDate.now();
        LocalDateTime originDateTime = LocalDateTime.parse(time, ISODateTimeFormat.dateTimeParser());
        int year = currentDate.getYear();
        int originYear = originDateTime.getYear();
        String resultTime = null;
        if (year == originYear) {
            resultTime = originDateTime.toString("MM-dd HH:mm");
        } else {
            resultTime = originDateTime.toString("yyyy-MM-dd");
        }
        return resultTime;
    }

}
