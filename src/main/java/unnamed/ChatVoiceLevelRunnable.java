/*
 * While the button reports it is recording, adds 0.1 to its record time and posts a level-update
 * event about every 100 ms, so the record time roughly tracks elapsed seconds.
 */
package unnamed;

import de.greenrobot.event.EventBus;

import la.dxxd.dxxd.custom_views.ChatVoiceButton;
import la.dxxd.dxxd.models.Event.VoiceUpdateLevelEvent;

public class ChatVoiceLevelRunnable implements Runnable {

    final ChatVoiceButton button;

    public ChatVoiceLevelRunnable(ChatVoiceButton button) {
        this.button = button;
    }

    @Override
    public void run() {
        while (ChatVoiceButton.isRecording(button)) {
            try {
                ChatVoiceButton.setRecordTime(button, ChatVoiceButton.getRecordTime(button) + 0.1f);
                EventBus.getDefault().post(new VoiceUpdateLevelEvent());
                // An interrupt is only logged; the loop keeps going until recording stops.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
