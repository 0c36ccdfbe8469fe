/*
 * Photo-tap listener that toggles the toolbar of ImageDetailsActivity between visible and
 * invisible. It keeps the activity's toolbarShown flag in step, so the next tap does the opposite.
 */
package unnamed;

import android.view.View;

import la.dxxd.dxxd.ui.ImageDetailsActivity;
import la.dxxd.dxxd.ui.ImageDetailsActivity.ImageDetailAdapter;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageTapListener implements PhotoViewAttacher.OnPhotoTapListener {

    final ImageDetailAdapter adapter;

    public ImageTapListener(ImageDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        // The toolbarShown flag tracks toolbar visibility: false means hidden, so this tap shows
        // the toolbar and sets it true.
        if (!ImageDetailsActivity.isToolbarShown(adapter.activity)) {
            ImageDetailsActivity.getToolbar(adapter.activity).setVisibility(View.VISIBLE);
            ImageDetailsActivity.setToolbarShown(adapter.activity, true);
        } else {
            // INVISIBLE rather than GONE keeps the toolbar's layout space, and clearing the flag
            // lets the following tap show the toolbar again.
            ImageDetailsActivity.getToolbar(adapter.activity).setVisibility(View.INVISIBLE);
            ImageDetailsActivity.setToolbarShown(adapter.activity, false);
        }
    }
}
