/*
 * Shows the entries of one express query result as a RecyclerView timeline, one row per item of
 * result.getData(), with the row count read from that list on each call. Each bind first resets
 * the recycled holder, then splits the entry's time into date and time text and picks styling.
 * Only row 0 of a completed result gets the completed circle and colour; every other row gets the
 * uncompleted circle and dark gray.
 */
package la.dxxd.dxxd.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.models.service.ExpressQueryResult;
import la.dxxd.dxxd.models.service.ExpressQueryResult.DataEntity;

public class QueryResultAdapter extends RecyclerView.Adapter<QueryResultViewHolder> {

    /**
     * Held by reference, so getItemCount and onBindViewHolder read the current contents of its
     * data list each time they run.
     */
    private ExpressQueryResult result;

    private Context context;

    public QueryResultAdapter(Context context, ExpressQueryResult result) {
        this.result = result;
        this.context = context;
    }

    @Override
    public QueryResultViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_query_result, viewGroup, false);
        return new QueryResultViewHolder(this, itemView);
    }

    @Override
    public void onBindViewHolder(QueryResultViewHolder viewHolder, int position) {
        resetViewHolder(viewHolder);
        DataEntity data = this.result.getData().get(position);
        // Expects the date and the time separated by a single space, so a value of the form "D T"
        // gives time[0] = "D" and time[1] = "T"; any further space-separated parts are dropped.
        String[] time = data.getTime().split(" ");
        if(this.result.isCompleted() && position == 0) {
            viewHolder.icon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle_express_completed));
            viewHolder.dateText.setTextColor(context.getResources().getColor(R.color.express_completed_text));
            viewHolder.dateText.setText(time[0]);
            viewHolder.timeText.setTextColor(context.getResources().getColor(R.color.express_completed_text));
            viewHolder.timeText.setText(time[1]);
            viewHolder.contentText.setTextColor(context.getResources().getColor(R.color.express_completed_text));
            viewHolder.contentText.setText(data.getContext());
        } else {
            viewHolder.icon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle_uncompleted));
            viewHolder.dateText.setText(time[0]);
            viewHolder.timeText.setText(time[1]);
            viewHolder.contentText.setText(data.getContext());
            viewHolder.dateText.setTextColor(context.getResources().getColor(R.color.text_dark_gray));
            viewHolder.timeText.setTextColor(context.getResources().getColor(R.color.text_dark_gray));
            viewHolder.contentText.setTextColor(context.getResources().getColor(R.color.text_dark_gray));
        }
    }

    @Override
    public int getItemCount() {
        return this.result.getData().size();
    }


    /**
     * Clears the texts, colours and icon left from the holder's previous row so nothing carries
     * over; both branches of onBindViewHolder then set all of them again.
     */
    private void resetViewHolder(QueryResultViewHolder viewHolder) {
        viewHolder.contentText.setText("");
        viewHolder.dateText.setText("");
        viewHolder.dateText.setTextColor(context.getResources().getColor(R.color.text_dark_gray));
        viewHolder.timeText.setTextColor(context.getResources().getColor(R.color.text_dark_gray));
        viewHolder.contentText.setTextColor(context.getResources().getColor(R.color.text_dark_gray));
        viewHolder.icon.setBackgroundDrawable(null);
        viewHolder.timeText.setText("");
    }
}
