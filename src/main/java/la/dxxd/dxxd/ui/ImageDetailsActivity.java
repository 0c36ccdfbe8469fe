/*
 * Full-screen pager over the image URLs passed in the intent. ImageDetailAdapter creates a
 * zoomable ImageView per page and starts loading its bitmap. ImageTapListener and
 * ImageLoadListener, which hold the adapter, use the static accessors to flip toolbarShown, move
 * the toolbar and show or hide the progress view. The adapter keeps a reference to the activity so
 * those listeners can reach it.
 */
package la.dxxd.dxxd.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.utils.Tool;

import uk.co.senab.photoview.PhotoViewAttacher;
import unnamed.ImageLoadListener;
import unnamed.ImageTapListener;

/**
 * Pages through the images of the "image_list" extra, starting at "image_pos". A tap shows or
 * hides the toolbar; a long press offers to save the image.
 */
public class ImageDetailsActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private View progressView;
    /** True while the toolbar is shown. */
    private boolean toolbarShown = true;

    // Accessors used by the listener classes
    public static boolean isToolbarShown(ImageDetailsActivity activity) {
        return activity.toolbarShown;
    }

    public static void setToolbarShown(ImageDetailsActivity activity, boolean toolbarShown) {
        activity.toolbarShown = toolbarShown;
    }

    public static View getToolbar(ImageDetailsActivity activity) {
        return activity.toolbar;
    }

    public static void showProgress(ImageDetailsActivity activity) {
        activity.progressView.setVisibility(View.VISIBLE);
    }

    public static void hideProgress(ImageDetailsActivity activity) {
        activity.progressView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_details);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        progressView = findViewById(R.id.image_progress);
        // An empty title leaves the toolbar showing only the back arrow.
        Tool.setToolbar(this, toolbar, "");
        ViewPager pager = (ViewPager) findViewById(R.id.image_pager);
        // No copy is made; the pager pages over the list taken from the intent, in its order.
        pager.setAdapter(new ImageDetailAdapter(this, getIntent().getStringArrayListExtra("image_list")));
        // Defaults to the first page if "image_pos" is absent.
        pager.setCurrentItem(getIntent().getIntExtra("image_pos", 0));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each page is a plain ImageView; the view itself is the key object returned to the pager.
     */
    public static class ImageDetailAdapter extends PagerAdapter {
        public ImageDetailsActivity activity;
        private List<String> images;

        public static List<String> getImages(ImageDetailAdapter adapter) {
            return adapter.images;
        }

        public ImageDetailAdapter(ImageDetailsActivity activity, List<String> images) {
            this.activity = activity;
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity check, since instantiateItem returns the view as its key.
            return view == object;
        }

        /**
         * The image view joins the pager only once its bitmap has loaded (ImageLoadListener).
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(activity);
            // Wraps the view for pinch zoom; the attacher is passed on to the load listener with
            // the view.
            PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
            attacher.setOnPhotoTapListener(new ImageTapListener(this));
            // The request is asynchronous; the page exists as soon as this returns, before the
            // bitmap arrives.
            ImageLoader.getInstance().loadImage(images.get(position),
                    new ImageLoadListener(this, position, imageView, attacher, container));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes only the view the pager says is leaving.
            container.removeView((View) object);
        }
    }
}
