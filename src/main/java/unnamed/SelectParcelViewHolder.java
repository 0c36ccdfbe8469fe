/*
 * Holds one row of the parcel selection list and makes the list single-choice. A click on the row
 * or its radio button unchecks the previous selection, checks this position, records it as the
 * adapter's current selection and posts a full refresh so the radio buttons redraw. Other code
 * reaches the row's views through the static getters.
 */
package unnamed;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.adapters.SelectParcelAdapter;

public class SelectParcelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    final SelectParcelAdapter adapter;
    private TextView titleView, subtitleView, timeView;
    private SimpleDraweeView avatarView;
    private RadioButton radioButton;

    public static TextView getTitleView(SelectParcelViewHolder holder) {
        return holder.titleView;
    }

    public static TextView getSubtitleView(SelectParcelViewHolder holder) {
        return holder.subtitleView;
    }

    public static TextView getTimeView(SelectParcelViewHolder holder) {
        return holder.timeView;
    }

    public static SimpleDraweeView getAvatarView(SelectParcelViewHolder holder) {
        return holder.avatarView;
    }

    public static RadioButton getRadioButton(SelectParcelViewHolder holder) {
        return holder.radioButton;
    }

    public SelectParcelViewHolder(SelectParcelAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        avatarView = (SimpleDraweeView) itemView.findViewById(R.id.sim_store_avatar);
        titleView = (TextView) itemView.findViewById(R.id.txt_parcel_file_name);
        subtitleView = (TextView) itemView.findViewById(R.id.txt_parcel_name);
        timeView = (TextView) itemView.findViewById(R.id.txt_upload_time);
        radioButton = (RadioButton) itemView.findViewById(R.id.radio_parcel_selection);

        // The row and its radio button share the same handler, so tapping either one selects the
        // row.
        itemView.setOnClickListener(this);
        radioButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Log.e(getClass().getSimpleName(), "position:" + getAdapterPosition());
        // Clicking the row that is already selected changes nothing, so a selection cannot be
        // cleared by tapping it again.
        if (adapter.mCurSelect != getAdapterPosition()) {
            Log.e(getClass().getSimpleName(), "test");
            // -1 means nothing was selected yet, so there is no earlier entry to uncheck.
            if (adapter.mCurSelect != -1)
                SelectParcelAdapter.getCheckStates(adapter).put(adapter.mCurSelect, false);
            SelectParcelAdapter.getCheckStates(adapter).put(getAdapterPosition(), true);

            adapter.mCurSelect = getAdapterPosition();
            Handler handler = new Handler();

            // Posted to the current thread's looper, so the refresh runs after this click handler
            // has returned.
            handler.post(new SelectChangeNotifier(this));

        }
    }

}
