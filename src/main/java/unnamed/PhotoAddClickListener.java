/*
 * On a tap of the add cell, shows a two-item dialog built on the adapter's context. The choice
 * goes to PhotoPickDialogListener, which asks the hosting activity to take a photo or to pick one
 * from the album.
 */
package unnamed;

import android.support.v7.app.AlertDialog;
import android.view.View;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.adapters.PhotoWallAdapter;

public class PhotoAddClickListener implements View.OnClickListener {
    final PhotoWallAdapter adapter;
    public PhotoAddClickListener(PhotoWallAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(PhotoWallAdapter.getContext(adapter));
        builder.setItems(new CharSequence[]{"拍照上传", "从相册选取"},
                new PhotoPickDialogListener(this));
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        alertDialog.show();
    }
}
