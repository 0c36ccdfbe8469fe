/*
 * Sets the record button's image to the level icon at index msg.what, which the amplitude monitor
 * keeps within 0 to 2.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import la.dxxd.dxxd.custom_views.RecordButton;

public class RecordButtonHandler extends Handler {
    final RecordButton button;

    public RecordButtonHandler(RecordButton button) {
        this.button = button;
    }

    @Override
    public void handleMessage(Message msg) {
        RecordButton.getImageView(button).setImageResource(RecordButton.getLevelIcons()[msg.what]);
    }
}
