/*
 * Starts a MediaPlayer as soon as it reports it is ready for playback.
 */
package unnamed;

import android.media.MediaPlayer;

public final class AudioPreparedListener implements MediaPlayer.OnPreparedListener {
    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }
}
