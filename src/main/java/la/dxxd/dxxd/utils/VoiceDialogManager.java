/*
 * Drives one recording dialog through the states its caller reports. showRecordingDialog builds
 * and shows the dialog; startRecording, updateVoiceLevel, wantToCancel and tooShort then only
 * change its icon, level image and label; dismissDialog closes it. The dialog and its three views
 * are shared state set by showRecordingDialog. Every state method first checks that a dialog is
 * showing, so calls made before it, or after dismissDialog, do nothing.
 */
package la.dxxd.dxxd.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import la.dxxd.dxxd.R;

/**
 * The dialog shown while a voice message is recorded: an icon, a level image and a label. The
 * recording icon shows the level (1..3); sliding up to cancel and a too-short take replace the
 * icon and hide the level.
 */
public class VoiceDialogManager {
    /**
     * Indexes 0..2 hold the images for levels 1..3.
     */
    private static final int[] LEVEL_IMAGES = {R.drawable.voice1, R.drawable.voice2, R.drawable.voice3};

    private final Context context;
    private Dialog dialog;
    private ImageView iconView;
    private ImageView levelView;
    private TextView labelView;

    public VoiceDialogManager(Context context) {
        this.context = context;
    }

    /**
     * Shows the dialog in its recording state (a new dialog each time).
     */
    public void showRecordingDialog() {
        // Any earlier dialog is closed first, so at most one is showing and the view fields always
        // belong to the current one.
        dismissDialog();
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_voice_recorder, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Back presses and outside touches can't close it, so only dismissDialog ends it.
        dialog.setCancelable(false);
        iconView = (ImageView) view.findViewById(R.id.voice_dialog_icon);
        levelView = (ImageView) view.findViewById(R.id.voice_dialog_level);
        labelView = (TextView) view.findViewById(R.id.voice_dialog_label);
        // The views must be found before this call, because showRecordingState writes to them.
        showRecordingState();
        dialog.show();
    }

    /**
     * Recording has really started (the recorder is prepared).
     */
    public void startRecording() {
        if (isShowing()) {
            showRecordingState();
        }
    }

    /**
     * The finger is in the cancel zone: lifting it drops the take.
     */
    public void wantToCancel() {
        if (isShowing()) {
            iconView.setImageResource(R.drawable.quit1);
            levelView.setVisibility(View.GONE);
            labelView.setText("松开手指，取消发送");
        }
    }

    /**
     * The take was too short to send.
     */
    public void tooShort() {
        if (isShowing()) {
            iconView.setImageResource(R.drawable.exclamation1);
            levelView.setVisibility(View.GONE);
            labelView.setText("录音时间过短");
        }
    }

    /**
     * Shows the voice level, 1 (low) to 3 (loud); values outside are clamped.
     */
    public void updateVoiceLevel(int level) {
        if (isShowing()) {
            // Clamps to 1..3 and shifts to an index: level 5 gives min(3, 5) = 3 and index 2, and
            // level 0 gives max(1, 0) = 1 and index 0.
            int index = Math.max(1, Math.min(LEVEL_IMAGES.length, level)) - 1;
            // Resetting to the recording state first means a level update after wantToCancel or
            // tooShort brings back the recording look.
            showRecordingState();
            levelView.setImageResource(LEVEL_IMAGES[index]);
        }
    }

    public void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Clearing the field makes isShowing false, so later state calls are ignored until a
            // new dialog is shown.
            dialog = null;
        }
    }

    private boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    private void showRecordingState() {
        iconView.setImageResource(R.drawable.dialog);
        levelView.setVisibility(View.VISIBLE);
        labelView.setText("手指上滑，取消发送");
    }
}
