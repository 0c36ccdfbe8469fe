/*
 * Posts an Event.AudioPlayCompleteEvent to the default EventBus each time a MediaPlayer finishes
 * playback.
 */
package unnamed;

import android.media.MediaPlayer;

import de.greenrobot.event.EventBus;

import la.dxxd.dxxd.models.Event;

public final class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
    @Override
    public void onCompletion(MediaPlayer mp) {
        EventBus.getDefault().post(new Event.AudioPlayCompleteEvent());
    }
}
