/*
 * Positive-button handler of the save dialog. It passes the activity's ContentResolver, the loaded
 * bitmap, the package name and the image URI to CapturePhotoUtils.insertImage. The activity is
 * reached through the long-click listener, its ImageLoadListener and that listener's adapter.
 */
package unnamed;

import android.content.DialogInterface;

import la.dxxd.dxxd.utils.CapturePhotoUtils;

class SaveImageClickListener implements DialogInterface.OnClickListener {

    final ImageLongClickListener longClickListener;

    SaveImageClickListener(ImageLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CapturePhotoUtils.insertImage(longClickListener.parentListener.adapter.activity.getContentResolver(),
                longClickListener.bitmap,
                longClickListener.parentListener.adapter.activity.getPackageName(),
                longClickListener.imagePath);
    }
}
