/*
 * Resets a voice button: cancels its audio manager, dismisses its dialog, restores the button's
 * state and enables it again so a new press is accepted.
 */
package unnamed;

import la.dxxd.dxxd.custom_views.ChatVoiceButton;

public class ChatVoiceButtonResetTask implements Runnable {

    final ChatVoiceButton button;

    public ChatVoiceButtonResetTask(ChatVoiceButton button) {
        this.button = button;
    }

    @Override
    public void run() {
        ChatVoiceButton.getAudioManager(button).cancel();
        ChatVoiceButton.getDialogManager(button).dismissDialog();
        ChatVoiceButton.resetButton(button);
        button.setEnabled(true);
    }
}
