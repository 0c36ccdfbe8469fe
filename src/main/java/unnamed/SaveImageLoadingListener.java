/*
 * When Universal Image Loader finishes loading, it passes the bitmap to
 * CapturePhotoUtils.insertImage together with the parent activity's content resolver, its package
 * name and the uri path; a failed load calls nothing here.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import la.dxxd.dxxd.utils.CapturePhotoUtils;

class SaveImageLoadingListener extends SimpleImageLoadingListener {
    final SaveImageDialogListener parent;

    SaveImageLoadingListener(SaveImageDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        CapturePhotoUtils.insertImage(parent.activity.getContentResolver(), loadedImage, parent.activity.getPackageName(), parent.uri.getPath());
    }
}
