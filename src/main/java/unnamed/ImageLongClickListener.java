/*
 * Long-click handler on a loaded detail image that opens a confirmation dialog. The negative
 * button only closes the dialog, and the positive one hands this listener's bitmap and image URI
 * to SaveImageClickListener.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;

class ImageLongClickListener implements View.OnLongClickListener {

    /**
     * Package-private fields: SaveImageClickListener reads bitmap and imagePath, and reaches the
     * activity through parentListener.
     */
    final Bitmap bitmap;
    final ImageLoadListener parentListener;
    final String imagePath;

    ImageLongClickListener(ImageLoadListener parentListener, Bitmap bitmap, String imagePath) {
        this.parentListener = parentListener;
        this.bitmap = bitmap;
        this.imagePath = imagePath;
    }

    @Override
    public boolean onLongClick(View v) {
        Log.e("fff",parentListener.position + "ffff");
        Log.e("longclick","excute");
        AlertDialog.Builder confirmation = new AlertDialog.Builder(parentListener.adapter.activity);
        confirmation.setTitle("保存")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new SaveImageClickListener(this));
        confirmation.show();
        // Returning true consumes the long click.
        return true;
    }
}
