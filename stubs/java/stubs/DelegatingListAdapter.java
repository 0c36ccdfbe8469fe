// Shared by the two swipe-list stand-ins (SwipeListView, SwipeMenuListView): a ListAdapter that
// hands everything but getView to the adapter it wraps. Not any vendor's code.
package stubs;

import android.database.DataSetObserver;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

public abstract class DelegatingListAdapter implements WrapperListAdapter {
    protected final ListAdapter inner;

    protected DelegatingListAdapter(ListAdapter inner) {
        this.inner = inner;
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return inner;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return inner.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return inner.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        inner.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        inner.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return inner.getCount();
    }

    @Override
    public Object getItem(int position) {
        return inner.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return inner.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return inner.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return inner.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return inner.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return inner.isEmpty();
    }
}
