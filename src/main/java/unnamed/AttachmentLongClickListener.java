/*
 * A long press on an attachment opens ChatActivity's save dialog for the stored container and
 * image uri.
 */
package unnamed;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import la.dxxd.dxxd.ui.ChatActivity;

public class AttachmentLongClickListener implements View.OnLongClickListener {
    final ChatActivity activity;
    final ViewGroup container;
    final Uri uri;

    public AttachmentLongClickListener(ChatActivity activity, ViewGroup container, Uri uri) {
        this.activity = activity;
        this.container = container;
        this.uri = uri;
    }

    @Override
    public boolean onLongClick(View v) {
        ChatActivity.showSaveDialogStatic(activity, container, uri);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
