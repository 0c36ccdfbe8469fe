/*
 * Once the MediaPlayer reports it is prepared, sets it to loop and starts playback, so the track
 * repeats endlessly from its first play.
 */
package unnamed;

import android.media.MediaPlayer;

import la.dxxd.dxxd.ui.IntroActivity;

public class IntroMusicPreparedListener implements MediaPlayer.OnPreparedListener {

    final IntroActivity activity;

    public IntroMusicPreparedListener(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.setLooping(true);
        mp.start();
    }
}
