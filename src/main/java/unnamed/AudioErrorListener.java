/*
 * On a MediaPlayer error it resets the shared AudioPlayer player, and returning false makes
 * MediaPlayer go on to call its completion listener.
 */
package unnamed;

import android.media.MediaPlayer;

import la.dxxd.dxxd.utils.AudioPlayer;

public final class AudioErrorListener implements MediaPlayer.OnErrorListener {
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        AudioPlayer.getPlayer().reset();
        return false;
    }
}
