/*
 * A click removes the stored image view from the stored container, whichever view was actually
 * clicked.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import la.dxxd.dxxd.ui.ChatActivity;

public class RemoveViewClickListener implements View.OnClickListener {
    final ChatActivity activity;
    final ViewGroup container;
    final ImageView imageView;

    public RemoveViewClickListener(ChatActivity activity, ViewGroup container, ImageView imageView) {
        this.activity = activity;
        this.container = container;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        container.removeView(imageView);
    }
}
