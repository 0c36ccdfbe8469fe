/*
 * Writes a bitmap into the shared image collection in three steps: one insert creates the
 * MediaStore row, the JPEG bytes go through an output stream opened on that row's URI, and on API
 * 29 and up a last update makes the row visible. Any failure after the row exists deletes that row
 * again, so a half-written image is not left behind.
 */
package la.dxxd.dxxd.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves bitmaps to the device's photo gallery through MediaStore.
 */
public class CapturePhotoUtils {

    /**
     * Stores the bitmap as a JPEG in MediaStore's images, under the given title and description.
     *
     * @return the new image's content URI as a string, or null if it could not be saved
     */
    public static String insertImage(ContentResolver resolver, Bitmap source, String title,
                                     String description) {
        if (source == null) {
            return null;
        }
        // One clock reading feeds the file name and both dates, so they always agree; DATE_ADDED
        // is in seconds and DATE_TAKEN in milliseconds, e.g. now = 12345 stores 12 and 12345.
        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, title);
        // The millisecond suffix gives two saves with the same title different display names,
        // unless both fall in the same millisecond.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, title + "_" + now + ".jpg");
        values.put(MediaStore.Images.Media.DESCRIPTION, description);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_ADDED, now / 1000);
        values.put(MediaStore.Images.Media.DATE_TAKEN, now);
        if (Build.VERSION.SDK_INT >= 29) {
            // Hidden from other apps until the bytes are written.
            values.put("is_pending", 1);
        }

        Uri uri = null;
        try {
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // A null URI means the provider created no row, so there is nothing to delete and the
            // method can return at once.
            if (uri == null) {
                return null;
            }
            OutputStream out = resolver.openOutputStream(uri);
            if (out == null) {
                throw new IOException("no output stream for " + uri);
            }
            try {
                // Quality is on a 0 to 100 scale; the stream is closed in finally even when
                // compress throws.
                source.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            // Clearing the pending flag publishes the image; without this update it stays hidden
            // from other apps.
            if (Build.VERSION.SDK_INT >= 29) {
                ContentValues done = new ContentValues();
                done.put("is_pending", 0);
                resolver.update(uri, done, null, null);
            }
            return uri.toString();
        } catch (IOException | RuntimeException e) {
            // Checked I/O failures and runtime failures from the provider both end here; a row
            // already created is removed before null is returned.
            if (uri != null) {
                resolver.delete(uri, null, null);
            }
            return null;
        }
    }
}
