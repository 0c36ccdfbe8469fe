/*
 * Maps the add-photo dialog choice to the hosting activity: item 0 takes a photo, and any other
 * index selects one from the album.
 */
package unnamed;

import android.content.DialogInterface;

import la.dxxd.dxxd.adapters.PhotoWallAdapter;

class PhotoPickDialogListener implements DialogInterface.OnClickListener {

    final PhotoAddClickListener owner;
    PhotoPickDialogListener(PhotoAddClickListener listener) {
        this.owner = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The index order follows the item array built in PhotoAddClickListener.
        if (which == 0) {
            PhotoWallAdapter.getActivity(this.owner.adapter).takePhoto();
        } else {
            PhotoWallAdapter.getActivity(this.owner.adapter).selectFromAlbum();
        }
    }
}
