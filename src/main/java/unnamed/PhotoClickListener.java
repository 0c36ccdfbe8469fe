/*
 * On a photo tap, refreshes the adapter's URL list from its photos, opens the image details screen
 * at that photo, and ends edit mode.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import la.dxxd.dxxd.adapters.PhotoWallAdapter;
import la.dxxd.dxxd.ui.ImageDetailsActivity;

public class PhotoClickListener implements View.OnClickListener {

    final PhotoWallAdapter adapter;
    final int position;

    public PhotoClickListener(PhotoWallAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        PhotoWallAdapter.setPhotoUrls(adapter,
                (ArrayList<String>) PhotoWallAdapter.extractPhotoUrlsFrom(adapter, PhotoWallAdapter.getPhotos(adapter)));
        Intent intent = new Intent(PhotoWallAdapter.getContext(adapter), ImageDetailsActivity.class);
        intent.putStringArrayListExtra("image_list", PhotoWallAdapter.getPhotoUrls(adapter));
        // The wall position is shifted down by one to index the URL list: the cell at 3 opens
        // image 2.
        intent.putExtra("image_pos", this.position - 1);

        PhotoWallAdapter.getContext(adapter).startActivity(intent);
        // Redraws only when edit mode actually changes.
        if(PhotoWallAdapter.isEditMode(adapter)) {
            PhotoWallAdapter.setEditMode(adapter, false);
            adapter.notifyDataSetChanged();
        }
    }
}
