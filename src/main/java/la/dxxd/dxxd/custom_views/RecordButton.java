/*
 * Implements press-and-hold voice recording. ACTION_DOWN builds a dialog with a level image,
 * starts a MediaRecorder that writes a uniquely named .amr file, and starts a monitor thread.
 * ACTION_UP or ACTION_CANCEL dismisses the dialog, and its dismiss listener calls back into
 * stopRecording. The static accessors give helper classes outside this class access to the private
 * recorder, handler and image. The recorder field is null before the first press, after a failed
 * setup and after stopping.
 */
package la.dxxd.dxxd.custom_views;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;

import java.io.File;
import java.util.UUID;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.utils.Constant;

import unnamed.AmplitudeMonitorThread;
import unnamed.RecordButtonHandler;
import unnamed.RecordDialogDismissListener;

/**
 * An older hold-to-record button. A press records AMR into Constant.AUDIO_DIRETORY and shows a
 * dialog whose image follows the input level (AmplitudeMonitorThread, RecordButtonHandler).
 * Lifting the finger dismisses the dialog, which stops the monitor and the recording.
 */
public class RecordButton extends Button {
    /**
     * Level images, lowest first. Index 0 is shown when recording starts.
     */
    private static final int[] levelIcons = {R.drawable.voice1, R.drawable.voice2, R.drawable.voice3};

    private MediaRecorder recorder;
    /**
     * Made once per button and reused across recordings. Helpers reach it through getHandler.
     */
    private Handler handler = new RecordButtonHandler(this);
    private ImageView imageView;
    private Dialog dialog;
    private AmplitudeMonitorThread monitorThread;

    /**
     * Can return null, either between recordings or after the recorder failed to start.
     */
    public static MediaRecorder getRecorder(RecordButton button) {
        return button.recorder;
    }

    public static Handler getHandler(RecordButton button) {
        return button.handler;
    }

    public static ImageView getImageView(RecordButton button) {
        return button.imageView;
    }

    /**
     * Returns the shared static array itself, so writing into it changes the icons for every
     * button.
     */
    public static int[] getLevelIcons() {
        return levelIcons;
    }

    /**
     * Entry point for the dismiss listener. Any dismissal ends the recording, including one caused
     * by the back key, since a Dialog is cancelable by default.
     */
    public static void onDialogDismissed(RecordButton button) {
        button.stopRecording();
    }

    public RecordButton(Context context) {
        super(context);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Uses getAction, not getActionMasked. Multi-touch codes carrying a pointer index
        // therefore match none of these cases and are ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecording();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The dialog is null before the first press and may already be closed, so both
                // conditions are checked before dismissing.
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                break;
        }
        // The superclass still handles every event, which keeps the button's normal pressed state
        // and click behaviour.
        return super.onTouchEvent(event);
    }

    private void startRecording() {
        // Each press builds a fresh image view and dialog. The fields always point to the newest
        // ones.
        imageView = new ImageView(getContext());
        imageView.setImageResource(levelIcons[0]);
        RecordDialogDismissListener dismissListener = new RecordDialogDismissListener(this);
        dialog = new Dialog(getContext());
        dialog.setContentView(imageView);
        dialog.setOnDismissListener(dismissListener);

        // The result of mkdirs is ignored. If the directory cannot be created, the recorder setup
        // below fails and is caught.
        File directory = new File(Constant.AUDIO_DIRETORY);
        directory.mkdirs();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // A random UUID as the file name keeps each press's recording in its own file, for
            // example "<uuid>.amr" inside the audio directory.
            recorder.setOutputFile(new File(directory, UUID.randomUUID() + ".amr").getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            recorder.release();
            recorder = null;
        }
        // Shown only after the recorder setup has finished or failed.
        dialog.show();
        // A new thread is created on every press, because a Thread object cannot be started twice.
        monitorThread = new AmplitudeMonitorThread(this);
        monitorThread.start();
    }

    private void stopRecording() {
        // requestStop only signals the thread. Nothing waits for it to finish.
        if (monitorThread != null)
            monitorThread.requestStop();
        if (recorder != null) {
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid audio was captured,
                // for example on a very short press. The output file is then left incomplete.
                recorder.stop();
            } catch (RuntimeException e) {
                // nothing was recorded
            }
            // Released in either case. The field is cleared so that a second dismissal skips this
            // block.
            recorder.release();
            recorder = null;
        }
    }
}
