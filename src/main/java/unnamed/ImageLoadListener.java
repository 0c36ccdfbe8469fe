/*
 * Image-loading callbacks for one page of ImageDetailAdapter. When a load starts, the activity's
 * progress indicator is shown only if the URI matches the one stored at this page's position. When
 * a load finishes, the indicator is hidden and the bitmap goes into the page's ImageView. A
 * long-click save prompt is then attached, and the view is added to the container.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import la.dxxd.dxxd.ui.ImageDetailsActivity;
import la.dxxd.dxxd.ui.ImageDetailsActivity.ImageDetailAdapter;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageLoadListener extends SimpleImageLoadingListener {

    final ImageDetailAdapter adapter;
    final int position;
    final ImageView imageView;
    final PhotoViewAttacher photoAttacher;
    final ViewGroup container;

    public ImageLoadListener(ImageDetailAdapter adapter, int position, ImageView imageView,
                             PhotoViewAttacher photoAttacher, ViewGroup container) {
        this.adapter = adapter;
        this.position = position;
        this.imageView = imageView;
        this.photoAttacher = photoAttacher;
        this.container = container;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        if (ImageDetailAdapter.getImages(adapter).get(position).equals(imageUri)) {
            ImageDetailsActivity.showProgress(adapter.activity);
        }
    }

    /**
     * container must be a ViewPager, since the last line casts it, and the page view is added only
     * once its image has loaded.
     */
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        ImageDetailsActivity.hideProgress(adapter.activity);
        imageView.setImageBitmap(loadedImage);
        // The new long-click listener keeps this load's bitmap and URI so they can be saved later.
        photoAttacher.setOnLongClickListener(new ImageLongClickListener(this, loadedImage, imageUri));
        ((ViewPager) container).addView(imageView);
    }
}
