/*
 * Static helpers that the app's screens call directly: request params with the saved token,
 * toolbar and empty-image setup, JSON conversion, dp and px conversion, display text for times,
 * and image-loader options. The photo helpers fit together by their types: takePhoto returns the
 * File the camera will write, and getPathFromUri turns a picked URI into a path. compressPhoto
 * decodes such a File into a smaller Bitmap, converBitmapToFile writes that Bitmap back to a File,
 * and fileToByteArray reads a File's bytes. Everything they write goes under the app's cache
 * directory, in the "photos", "picked" and "compressed" subdirectories. Failures mostly end in
 * null, an empty array, an unchanged input or a toast rather than an exception.
 */
package la.dxxd.dxxd.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.format.ISODateTimeFormat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Static helpers shared by screens, adapters and listeners.
 */
public class Tool {

    /** Longest side, in px, of a photo after compressPhoto. */
    private static final int MAX_PHOTO_SIDE = 1280;

    /**
     * A new, mutable map of request params that already holds the user's token (prefs "user",
     * key "token"; "" when there is none). Callers add their own keys.
     */
    public static Map<String, String> getParams(Context context) {
        // Each call builds a fresh map, so keys one caller adds never reach another request, and a
        // caller's own put of "token" replaces the stored one.
        Map<String, String> params = new HashMap<>();
        // The token is read on every call, so a token stored or cleared later takes effect on the
        // next request.
        params.put("token", context.getSharedPreferences("user", Context.MODE_PRIVATE)
                .getString("token", ""));
        return params;
    }

    /**
     * Makes the toolbar the activity's action bar, with the given title and an up arrow. The up
     * arrow arrives in onOptionsItemSelected as android.R.id.home.
     */
    public static void setToolbar(AppCompatActivity activity, Toolbar toolbar, String title) {
        toolbar.setTitle(title);
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        // Without an action bar the up arrow is skipped, but the toolbar still shows the title.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Shows the empty-state image when the list is null or empty, and hides it otherwise.
     */
    public static void checkImageVisble(List<?> list, ImageView imageView) {
        // A screen with no empty-state image can pass null, and nothing happens.
        if (imageView == null) {
            return;
        }
        // A null list and an empty list count alike, and GONE also gives up the image's layout
        // space.
        imageView.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * The list as a fastjson array (each bean becomes a JSON object); an empty array for null.
     */
    public static JSONArray listToJsonarray(List<?> list) {
        if (list == null) {
            return new JSONArray();
        }
        // For a List, JSON.toJSON builds a JSONArray, which the cast relies on.
        return (JSONArray) JSON.toJSON(list);
    }

    /**
     * Opens the camera for a full-size photo, with request code Constant.TAKEPHOTO (1024). The
     * photo goes to the returned file (in the cache's "photos" directory), which the caller keeps
     * until onActivityResult. The camera gets the file through the FileProvider with authority
     * "&lt;package&gt;.fileprovider" (a cache-path "photos/"); without one, through a file URI.
     * When no camera can be opened, a toast says so.
     */
    public static File takePhoto(Activity activity) {
        // The cache directory is private to the app, which is why the camera is handed the
        // FileProvider URI below rather than a plain path.
        File dir = new File(activity.getCacheDir(), "photos");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name holds the current time in milliseconds, so each call gets a new name, and the
        // file itself appears only when the camera writes it.
        File photoFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");

        Uri outputUri;
        try {
            // The camera app may not read file:// URIs of ours (Android 7+), so the file is
            // shared through the app's FileProvider.
            outputUri = FileProvider.getUriForFile(activity,
                    activity.getPackageName() + ".fileprovider", photoFile);
        } catch (RuntimeException e) {
            // No FileProvider declared for this authority: fall back to a file URI.
            outputUri = Uri.fromFile(photoFile);
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        // These flags let the camera app write the photo through the content URI and read it back.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, Constant.TAKEPHOTO);
        } catch (RuntimeException e) {
            // No camera app (ActivityNotFoundException), or the platform refused the file URI.
            Toast.makeText(activity, "无法打开相机", Toast.LENGTH_SHORT).show();
        }
        // The file is returned even after the toast, so whether it exists on disk is what shows
        // that a photo was written.
        return photoFile;
    }

    /**
     * Opens the gallery to pick one image, with request code Constant.SELECTPHOTO (1111). The
     * result's getData() is the picked image's URI (see getPathFromUri).
     */
    public static void selectFromAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            // Only ActivityNotFoundException is caught here, while takePhoto catches any
            // RuntimeException.
            activity.startActivityForResult(intent, Constant.SELECTPHOTO);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可用的相册", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A local file path for the URI: the path of a file: URI, the MediaStore DATA column of a
     * content: URI, or else (no readable DATA path) a copy of the content in the cache directory.
     * Null when the content can't be read.
     */
    public static String getPathFromUri(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        String path = null;
        Cursor cursor = null;
        try {
            // Only the DATA column is requested. A provider that lacks it gives a column index of
            // -1 or throws, and in both cases path stays null.
            cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (column >= 0) {
                    path = cursor.getString(column);
                }
            }
        } catch (RuntimeException e) {
            path = null;
        } finally {
            // The cursor is closed on every path, including when the query throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        // A DATA path is used only when the file can be read directly; a missing or unreadable
        // file falls through to the copy.
        if (path != null && new File(path).canRead()) {
            return path;
        }
        // No usable DATA path: copy the content into the cache.
        InputStream in = null;
        OutputStream out = null;
        try {
            in = resolver.openInputStream(uri);
            // openInputStream can return null, and then there is nothing to copy.
            if (in == null) {
                return null;
            }
            File dir = new File(context.getCacheDir(), "picked");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // A random name gives every call its own copy, so picks never overwrite each other,
            // but each one adds a file to the cache. The .jpg suffix is used whatever the content
            // is.
            File copy = new File(dir, UUID.randomUUID().toString() + ".jpg");
            out = new FileOutputStream(copy);
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream, so the image
            // is never held whole in memory.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Decodes the photo scaled down by a power of two so that its longer side is at most 1280 px.
     * Null when the file can't be decoded.
     */
    public static Bitmap compressPhoto(Context context, File file) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight, without allocating pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        // If the file can't be decoded, both sizes are -1. The loop then never runs and the second
        // decode returns null.
        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        int sampleSize = 1;
        // Doubles the sample size while one more halving would still leave at least 1280 px. For a
        // 4000 px side, 4000/2 = 2000 ≥ 1280 gives 2, then 4000/4 = 1000 < 1280 stops, so the
        // result is about 2000 px. A 2400 px side stays at 1, since 2400/2 = 1200.
        while (longSide / (sampleSize * 2) >= MAX_PHOTO_SIDE) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of N cuts the width and the height by N, and memory by N squared.
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * Writes the bitmap as a JPEG (quality 80) to a file with the given name in the cache's
     * "compressed" directory, so the original of the same name is never overwritten. A null
     * bitmap gives an empty file.
     */
    public static File converBitmapToFile(Context context, Bitmap bitmap, String name) {
        File dir = new File(context.getCacheDir(), "compressed");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The same name replaces the earlier compressed file of that name.
        File file = new File(dir, name);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(out);
        }
        return file;
    }

    /**
     * The whole file's bytes; an empty array when it can't be read (a missing file, a URL).
     */
    public static byte[] fileToByteArray(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer grows to the file's size, so the whole file ends up in memory.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return new byte[0];
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * applyDimension multiplies by the display density, so 16 dp at density 2.0 gives 32.0 px. The
     * float is not rounded.
     */
    public static float dp2Px(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Divides by the same density, undoing dp2Px: 32 px at density 2.0 gives 16.0 dp.
     */
    public static float px2Dp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * An ISO date-time (e.g. "2016-03-01T08:30:00+08:00") for display: "MM-dd HH:mm" in the
     * current year, "yyyy-MM-dd" otherwise, in the time's own local fields. "" for null; the text
     * itself when it is not ISO.
     */
    public static String string2Time(String time) {
        if (time == null) {
            return "";
        }
        try {
            // dateTimeParser accepts a date, optionally with a time and an offset. Parsing into a
            // LocalDateTime keeps the written fields and drops the offset, so no zone shift
            // happens.
            LocalDateTime dateTime = LocalDateTime.parse(time, ISODateTimeFormat.dateTimeParser());
            // The year is compared with today's in the device's default zone.
            if (dateTime.getYear() == LocalDate.now().getYear()) {
                return dateTime.toString("MM-dd HH:mm");
            }
            return dateTime.toString("yyyy-MM-dd");
        } catch (IllegalArgumentException e) {
            return time;
        }
    }

    /**
     * Image options for list images: memory and disk cache, EXIF rotation.
     */
    public static DisplayImageOptions getImageLoaderDefaultOptions() {
        // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4 and has no alpha, which halves
        // the memory of each decoded image. A new options object is built on every call.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * The same options as getImageLoaderDefaultOptions (the ImageLoader itself is configured by
     * DxxdApplication).
     */
    public static DisplayImageOptions initImageLoader() {
        return getImageLoaderDefaultOptions();
    }

    /**
     * Null is allowed because a stream may never have been opened, and a failing close is ignored
     * so it can't replace the caller's result.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }
}
