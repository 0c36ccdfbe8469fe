/*
 * Holds the views of one query-result row so that a RecyclerView adapter can refill them on each
 * bind without looking them up again.
 */
package la.dxxd.dxxd.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import la.dxxd.dxxd.R;

/**
 * Holder class for adapter.
 */
public class QueryResultViewHolder extends RecyclerView.ViewHolder {
    /**
     * Caches the four views of one item_query_result row so binding skips repeated lookups; the
     * adapter reads these fields directly.
     */
    final QueryResultAdapter adapter;
    /**
     * These fields are package-private, so only classes in this package can read or set them.
     */
    TextView dateText;
    TextView timeText;
    ImageView icon;
    TextView contentText;

    /**
     * Expects an inflated item_query_result row. The adapter reference is stored as passed and
     * stays fixed for the holder's life.
     */
    public QueryResultViewHolder(QueryResultAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        // Each id must exist in item_query_result, otherwise the field stays null and binding
        // throws.
        this.dateText = (TextView) itemView.findViewById(R.id.query_result_date_text);
        this.timeText = (TextView) itemView.findViewById(R.id.query_result_time_text);
        this.icon = (ImageView) itemView.findViewById((R.id.query_result_icon));
        this.contentText = (TextView) itemView.findViewById(R.id.query_result_content_text);
    }
}
