/*
 * On the save image dialog, item 0 loads the image at the stored uri through Universal Image
 * Loader and saves it through SaveImageLoadingListener. Other items do nothing.
 */
package unnamed;

import android.content.DialogInterface;
import android.net.Uri;

import com.nostra13.universalimageloader.core.ImageLoader;

import la.dxxd.dxxd.ui.ChatActivity;

public class SaveImageDialogListener implements DialogInterface.OnClickListener {
    final ChatActivity activity;
    final Uri uri;

    public SaveImageDialogListener(ChatActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0://保存照片
                ImageLoader.getInstance().loadImage(uri.toString(), new SaveImageLoadingListener(this));
                break;
        }
    }
}
