/*
 * Acts on the profile photo dialog. Item 0 takes a camera photo and keeps the returned file on the
 * profile activity; any other item opens the album picker.
 */
package unnamed;

import android.content.DialogInterface;

import la.dxxd.dxxd.ui.EditProfileActivity;
import la.dxxd.dxxd.utils.Tool;

public class ProfilePhotoDialogListener implements DialogInterface.OnClickListener {
    final EditProfileActivity activity;

    public ProfilePhotoDialogListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0)//从照相机获取
        {
            EditProfileActivity.setPhotoFile(activity, Tool.takePhoto(activity));
        } else//从相册获取
        {
            Tool.selectFromAlbum(activity);
        }
    }
}
