/*
 * Shows a photo grid with an extra first cell. Position 0 is the header: an add-photo tile on the
 * viewer's own profile, hidden otherwise. Positions 1 to n show photos[position - 1] as square
 * thumbnails a third of the screen wide. Whether the profile is the viewer's own is decided by
 * comparing the activity's "user_id" extra with the stored user id. An edit-mode flag shows the
 * per-photo action button wired to PhotoDeleteClickListener. Static accessors expose private state
 * and helpers to code outside the class.
 */
package la.dxxd.dxxd.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.models.personal.MyPhoto;
import la.dxxd.dxxd.ui.MyPhotoActivity;

import unnamed.PhotoAddClickListener;
import unnamed.PhotoClickListener;
import unnamed.PhotoDeleteClickListener;
import unnamed.PhotoLongClickListener;

public class PhotoWallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MyPhoto> photos;
    private Context context;
    private DisplayImageOptions displayOptions;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Read on each bind, so a change through setEditMode shows or hides buttons only when rows are
     * bound again.
     */
    private boolean editMode = false;
    private ArrayList<String> photoUrls;
    private MyPhotoActivity activity;

    /**
     * Stores the list by reference and returns the same argument.
     */
    public static ArrayList setPhotoUrls(PhotoWallAdapter adapter, ArrayList photoUrls) {
        adapter.photoUrls = photoUrls;
        return photoUrls;
    }

    public static List getPhotos(PhotoWallAdapter adapter) {
        return adapter.photos;
    }

    public static List extractPhotoUrlsFrom(PhotoWallAdapter adapter, List photos) {
        return adapter.extractPhotoUrls(photos);
    }

    public static Map getRequestParams(PhotoWallAdapter adapter, long momentId) {
        return adapter.buildRequestParams(momentId);
    }

    /**
     * Returns the value just set, not the previous one.
     */
    public static boolean setEditMode(PhotoWallAdapter adapter, boolean editMode) {
        adapter.editMode = editMode;
        return editMode;
    }

    public static Context getContext(PhotoWallAdapter adapter) {
        return adapter.context;
    }

    public static ArrayList getPhotoUrls(PhotoWallAdapter adapter) {
        return adapter.photoUrls;
    }

    public static boolean isEditMode(PhotoWallAdapter adapter) {
        return adapter.editMode;
    }

    public static MyPhotoActivity getActivity(PhotoWallAdapter adapter) {
        return adapter.activity;
    }

    public PhotoWallAdapter(Context context, List<?> photos, RecyclerView.LayoutManager layoutManager) {
        this.context = context;
        // The context must be a MyPhotoActivity, otherwise this cast throws ClassCastException.
        // The activity's intent and preferences drive isOwnProfile.
        this.activity = (MyPhotoActivity) context;
        // Unchecked cast: elements are used as MyPhoto when bound and when their URLs are
        // extracted.
        this.photos = (List<MyPhoto>) photos;
        this.layoutManager = layoutManager;
        initDisplayOptions();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        // View types 0 and 1 inflate the same layout; only the holder class differs, and
        // onBindViewHolder dispatches on that class.
        switch (viewType) {
            case 0:
                View header = LayoutInflater.from(context).inflate(R.layout.list_item_photo, parent, false);
                vh = new PhotoWallHeaderHolder(header);
                break;
            case 1:
                View common = LayoutInflater.from(context).inflate(R.layout.list_item_photo, parent, false);
                vh = new PhotoWallItemHolder(common);
                break;
            default:
                throw new RuntimeException("there is no type that matches the type "
                        + viewType + " + make sure your using types correctly");
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Clears the image, click listeners and button state first, so a recycled holder neither
        // shows nor acts on its previous row.
        resetHolder(holder);
        if (holder instanceof PhotoWallItemHolder) {
            //set image width equal to it height
            setThumbnailSize(context, ((PhotoWallItemHolder) holder).imageView);
            final PhotoWallItemHolder realHolder = (PhotoWallItemHolder) holder;
            final int pos = position;
            final MyPhoto photo = getPhoto(position);
            // Same visibility rule as resetHolder. INVISIBLE rather than GONE keeps the button's
            // space in the cell.
            if (editMode) {
                realHolder.actionButton.setVisibility(View.VISIBLE);
            } else {
                realHolder.actionButton.setVisibility(View.INVISIBLE);
            }
            // A photo with a null full URL stays blank and gets no listeners, even if its
            // thumbnail URL is set.
            if (photo != null && photo.getPhoto_url() != null) {
                ImageLoader.getInstance().displayImage(photo.getPhoto_thumbnail_url(), realHolder.imageView, displayOptions);
                realHolder.imageView.setOnClickListener(new PhotoClickListener(this, pos));
                if (isOwnProfile(activity)) {
                    realHolder.imageView.setOnLongClickListener(new PhotoLongClickListener(this));
                }
                // PhotoDeleteClickListener gets the adapter position, which is one more than the
                // photo's index in photos.
                realHolder.actionButton.setOnClickListener(new PhotoDeleteClickListener(this, photo, pos));

            }
        } else {
            Log.e("header-photo-position", position + "");
            // On another user's profile the header cell's views are hidden, so no add tile
            // appears.
            if (!isOwnProfile(activity)) {
                Log.e("photowall--->", "execute");
                PhotoWallHeaderHolder realHolder = (PhotoWallHeaderHolder) holder;
                realHolder.imageView.setVisibility(View.GONE);
                realHolder.actionButton.setVisibility(View.GONE);
            } else {
                //set image width equal to it height
                setThumbnailSize(context, ((PhotoWallHeaderHolder) holder).imageView);
                PhotoWallHeaderHolder realHolder = (PhotoWallHeaderHolder) holder;
                realHolder.imageView.setVisibility(View.VISIBLE);
                realHolder.actionButton.setVisibility(View.GONE);
                realHolder.imageView.setImageResource(R.mipmap.ic_add_photo);
                realHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                realHolder.imageView.setOnClickListener(new PhotoAddClickListener(this));
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra item for the header: 3 photos give 4 items, and position 3 maps to
        // photos.get(2). An empty list still shows the header.
        return photos.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeaderPosition(position) ? 0 : 1;
    }

    private void initDisplayOptions() {
        // Cached in memory and on disk, rotated from EXIF data, drawn with 5 px rounded corners,
        // and decoded as RGB_565 for half the memory of ARGB_8888.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(5))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    private boolean isHeaderPosition(int position) {
        return position == 0;
    }

    private MyPhoto getPhoto(int position) {
        // Shifts past the header. Position 0 would give index -1, so callers must never pass the
        // header position.
        return photos.get(position - 1);
    }

    private void setThumbnailSize(Context context, ImageView img) {
        int widthOfScreen = context.getResources().getDisplayMetrics().widthPixels;
        // Makes a square cell one third of the screen width, e.g. a 1080 px wide screen gives 360
        // x 360. FrameLayout.LayoutParams assumes the image's parent in list_item_photo is a
        // FrameLayout.
        img.setLayoutParams(new FrameLayout.LayoutParams(widthOfScreen / 3, widthOfScreen / 3));

    }

    private Map<String, String> buildRequestParams(long momentId) {
        Map<String, String> params = new HashMap<String, String>();
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        // An empty string is sent when no token is saved; momentId 12 becomes moment_id "12".
        params.put("token", preferences.getString("token", ""));
        params.put("moment_id", String.valueOf(momentId));
        return params;
    }

    private void resetHolder(RecyclerView.ViewHolder holder) {
        if (holder instanceof PhotoWallItemHolder) {
            PhotoWallItemHolder r = (PhotoWallItemHolder) holder;
            r.actionButton.setOnClickListener(null);
            if (editMode) {
                r.actionButton.setVisibility(View.VISIBLE);
            } else {
                r.actionButton.setVisibility(View.INVISIBLE);
            }
            r.imageView.setImageBitmap(null);
            r.imageView.setOnClickListener(null);
        } else {
            PhotoWallHeaderHolder r = (PhotoWallHeaderHolder) holder;
            r.imageView.setOnClickListener(null);
            r.imageView.setImageBitmap(null);
            r.actionButton.setVisibility(View.INVISIBLE);
        }
    }

    private boolean isOwnProfile(Activity activity) {
        boolean own = false;

        // With no "user_id" extra the profile counts as the viewer's own. Otherwise the extra is
        // compared as text with the stored "userid" long, so "42" matches 42. With nothing stored,
        // the default -1 matches only "-1".
        if (activity.getIntent().getStringExtra("user_id") != null) {
            String userid = activity.getIntent().getStringExtra("user_id");
            long myId = activity.getSharedPreferences("user", Context.MODE_PRIVATE).getLong("userid", -1);
            Log.e("photowall---***", userid + "<---->" + myId);
            if (userid.equals(String.valueOf(myId))) {
                own = true;
            }
        } else {
            Log.e("photowall---^^^", "done done done");
            own = true;
        }

        return own;
    }

    /**
     * Adds one URL per photo in list order, nulls included, so index i matches photos.get(i),
     * which is adapter position i + 1.
     */
    private List<String> extractPhotoUrls(List<MyPhoto> photos) {
        ArrayList<String> photoUrls = new ArrayList<String>();
        for (MyPhoto p : photos) {
            photoUrls.add(p.getPhoto_url());
        }
        return photoUrls;
    }

    /**
     * Holds a photo cell's image and action button.
     */
    public static class PhotoWallItemHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageButton actionButton;

        public PhotoWallItemHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.image_photo);
            actionButton = (ImageButton) view.findViewById(R.id.action_update);
        }
    }

    /**
     * Same views as the item holder; the separate class only lets onBindViewHolder tell the header
     * apart.
     */
    public static class PhotoWallHeaderHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageButton actionButton;

        public PhotoWallHeaderHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.image_photo);
            actionButton = (ImageButton) view.findViewById(R.id.action_update);
        }
    }


}
