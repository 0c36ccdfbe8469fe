/*
 * Lists campus suggestions in a RecyclerView, with one row showing each suggestion's name. Click
 * handling lives in SelectCampusViewHolder, which receives this adapter and can fetch the
 * registered OnCampusItemClickListener through the static accessor. That listener is null until
 * setOnItemClickListener is called.
 */
package la.dxxd.dxxd.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.models.auth.CampusSuggestion;

import unnamed.SelectCampusViewHolder;

/**
 * Adapter for Select Campus listview
 */
public class SelectCampusAdapter extends RecyclerView.Adapter<SelectCampusViewHolder> {
    /**
     * Held by reference; the row count and the names are read from it on each call.
     */
    private List<CampusSuggestion> campuses;
    private OnCampusItemClickListener itemClickListener;

    // Accessor used by the view holder.
    public static OnCampusItemClickListener getItemClickListener(SelectCampusAdapter adapter) {
        return adapter.itemClickListener;
    }

    /**
     * Set Item click listener
     *
     * @param itemClickListener listener for item clicks
     */
    public void setOnItemClickListener(OnCampusItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public SelectCampusAdapter(List<CampusSuggestion> campuses) {
        this.campuses = campuses;
    }
    @Override
    public SelectCampusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.campu_suggestion_list_item,parent,false);
        final  SelectCampusViewHolder holder = new SelectCampusViewHolder(this,view);
        return holder;
    }

    @Override
    public void onBindViewHolder(SelectCampusViewHolder holder, int position) {
        // Only the name is bound here; the holder is given nothing else about the row's position.
        SelectCampusViewHolder.getTitleView(holder)
                .setText(campuses.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return campuses.size();
    }

}
