/*
 * A long press on a photo toggles the adapter's edit mode and redraws every cell.
 */
package unnamed;

import android.view.View;

import la.dxxd.dxxd.adapters.PhotoWallAdapter;

public class PhotoLongClickListener implements View.OnLongClickListener {
    final PhotoWallAdapter adapter;
    public PhotoLongClickListener(PhotoWallAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        if(!PhotoWallAdapter.isEditMode(adapter)) {
            PhotoWallAdapter.setEditMode(adapter, true);
            adapter.notifyDataSetChanged();
        }else {
            PhotoWallAdapter.setEditMode(adapter, false);
            adapter.notifyDataSetChanged();
        }
        // Always returns true, so the press is consumed and no click follows it.
        return true;
    }
}
