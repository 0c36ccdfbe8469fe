/*
 * Long-pressing a photo opens ChatActivity's save dialog for the container and URI given at
 * construction.
 */
package unnamed;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import la.dxxd.dxxd.ui.ChatActivity;

/**
 * Opens the save dialog for this photo's URI.
 */
public class ChatPhotoLongClickListener implements View.OnLongClickListener {
    final ChatActivity activity;
    final ViewGroup container;
    final Uri uri;

    public ChatPhotoLongClickListener(ChatActivity activity, ViewGroup container, Uri uri) {
        this.activity = activity;
        this.container = container;
        this.uri = uri;
    }

    @Override
    public boolean onLongClick(View v) {
        // The pressed view v isn't used; the container and URI fixed at construction decide what
        // the dialog saves.
        ChatActivity.showSaveDialogStatic(activity, container, uri);
        // Returning true consumes the long press, so no ordinary click also fires.
        return true;
    }
}
