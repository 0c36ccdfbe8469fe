/*
 * A click removes the full-size image view that ChatActivity holds from the given container,
 * whichever view was clicked.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import la.dxxd.dxxd.ui.ChatActivity;

public class PickImageClickListener implements View.OnClickListener {
    final ChatActivity activity;
    final ViewGroup container;

    public PickImageClickListener(ChatActivity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        ChatActivity.removeViewStatic(activity, container, ChatActivity.getFullImageView(activity));
    }
}
