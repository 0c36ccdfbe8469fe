/*
 * Implements a hold-to-record voice button whose recording start is driven by an AudioManager
 * callback relayed through EventBus. A press prepares audio; onPrepared posts AudioPreparedEvent,
 * which arrives on the main thread, marks recording and starts a ChatVoiceLevelRunnable thread,
 * while VoiceUpdateLevelEvent refreshes the dialog's level. Lifting ends in one of three ways: too
 * short, cancelled, or delivered to the finish listener with the record time and file path. Events
 * arrive only while the view is attached, since it registers with the default bus on attach and
 * unregisters on detach.
 */
package la.dxxd.dxxd.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Button;

import de.greenrobot.event.EventBus;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.models.Event;
import la.dxxd.dxxd.utils.AudioManager;
import la.dxxd.dxxd.utils.Constant;
import la.dxxd.dxxd.utils.VoiceDialogManager;

import unnamed.ChatVoiceButtonResetTask;
import unnamed.ChatVoiceLevelRunnable;

/**
 * Hold-to-record button. A press shows the dialog and prepares audio. Recording counts as started
 * only when the prepared event arrives through EventBus. Dragging more than 100 px above the
 * button's top edge marks the take for cancel, and lifting the finger finishes it. A cancelled
 * gesture (a parent view took the touch over) drops the take.
 */
public class ChatVoiceButton extends Button implements AudioManager.OnAudioPreparedListener
{
    private static final int DISAPPEAR_INTERVAL = 1000;

    private static final int STATE_NORMAL = 0;
    private static final int STATE_RECORDING = 1;
    private static final int STATE_WANT_CANCEL = 2;

    private VoiceDialogManager dialogManager;
    private AudioManager audioManager;

    /**
     * Starts at -1, matching no state, so the first setState call always applies, including
     * STATE_NORMAL.
     */
    private int currentState = -1;
    private boolean recording;

    private float recordTime = 0;
    /**
     * released is true whenever no finger is down; together with wantCancel it gates level updates
     * in onEventMainThread.
     */
    private boolean released = true;
    private boolean wantCancel;

    public static float setRecordTime(final ChatVoiceButton button, final float time)
    {
        button.recordTime = time;
        return time;
    }

    public static AudioManager getAudioManager(final ChatVoiceButton button)
    {
        return button.audioManager;
    }

    public static VoiceDialogManager getDialogManager(final ChatVoiceButton button)
    {
        return button.dialogManager;
    }

    public static void resetButton(final ChatVoiceButton button)
    {
        button.reset();
    }

    public static boolean isRecording(final ChatVoiceButton button)
    {
        return button.recording;
    }

    public static float getRecordTime(final ChatVoiceButton button)
    {
        return button.recordTime;
    }

    public ChatVoiceButton(final Context context)
    {
        this(context, null);
    }

    public ChatVoiceButton(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        dialogManager = new VoiceDialogManager(context);
        // The button registers itself as the manager's prepared listener, so onPrepared below is
        // the hook that starts recording.
        audioManager = AudioManager.getInstance(Constant.AUDIO_DIRETORY);
        audioManager.setOnAudioPreparedListener(this);
    }

    public interface onRecordFinishListener
    {
        void onFinish(float seconds, String filePath);
    }

    private onRecordFinishListener recordFinishListener;

    public void setRecordFinishListener(final onRecordFinishListener listener)
    {
        this.recordFinishListener = listener;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event)
    {
        int x = (int)event.getX();
        int y = (int)event.getY();

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                released = false;
                dialogManager.showRecordingDialog();
                audioManager.prepare();
                break;

            case MotionEvent.ACTION_MOVE:
                if (isInCancelZone(x, y))
                    setState(STATE_WANT_CANCEL);
                else
                    setState(STATE_RECORDING);
                break;

            case MotionEvent.ACTION_UP:
                released = true;
                // A hold under 1000 ms, or one whose prepared event never arrived, counts as too
                // short: the button is disabled, the dialog shows the warning and a
                // ChatVoiceButtonResetTask is posted DISAPPEAR_INTERVAL later; reset is not called
                // on this path.
                if (event.getEventTime() - event.getDownTime() < 1000L || !recording)
                {
                    Log.e("event", event.getEventTime() - event.getDownTime() + "");
                    Log.e("event", !recording + "");
                    this.setEnabled(false);
                    dialogManager.tooShort();
                    getHandler().postDelayed(new ChatVoiceButtonResetTask(this), DISAPPEAR_INTERVAL);
                    break;
                } else
                {
                    dialogManager.dismissDialog();

                    // Only the recording state delivers the file; the listener is called before
                    // release, and the cancel zone discards the take through cancel.
                    if (currentState == STATE_WANT_CANCEL)
                        audioManager.cancel();
                    else if (currentState == STATE_RECORDING)
                    {
                        if (recordFinishListener != null)
                        {
                            Log.e("current,path", audioManager.getCurrentPath());
                            recordFinishListener.onFinish(recordTime, audioManager.getCurrentPath());
                        }
                        audioManager.release();
                    }
                    // reset follows both long-hold outcomes, so the next press starts from normal
                    // with recording false and time zero.
                    reset();
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                released = true;
                dialogManager.dismissDialog();
                audioManager.cancel();
                reset();
                break;
        }
        // Passing every event on to Button keeps its pressed state and click handling working.
        return super.onTouchEvent(event);
    }


    private void reset()
    {
        setState(STATE_NORMAL);
        recording = false;
        recordTime = 0;
    }

    private boolean isInCancelZone(int x, int y)
    {
        boolean result;
        // y is relative to the button's top, so y = -150 is in the cancel zone and y = -50 is not;
        // x plays no part.
        if (y < -100)
        {
            wantCancel = true;
            result = true;
        } else
        {
            wantCancel = false;
            result = false;
        }

        return result;
    }

    private void setState(int state)
    {
        // Skipping unchanged states means the dialog calls here fire once per transition rather
        // than on every move event.
        if (state != currentState)
        {
            currentState = state;

            switch (currentState)
            {
                case STATE_NORMAL:
                    setText(R.string.str_recorder_normal);
                    setBackgroundResource(R.drawable.button_recorder_normal);
                    break;

                case STATE_RECORDING:
                    dialogManager.updateVoiceLevel(2);
                    setText(R.string.str_recorder_recording);
                    setBackgroundResource(R.drawable.button_recorder_recording);
                    break;

                case STATE_WANT_CANCEL:
                    dialogManager.wantToCancel();
                    setText(R.string.str_recorder_normal);
                    setBackgroundResource(R.drawable.button_recorder_recording);
                    break;
            }
        }
    }

    public void onEventMainThread(final Event.VoiceUpdateLevelEvent event)
    {
        // Level updates are ignored once the finger is lifted or over the cancel zone, so the
        // cancel prompt is not overwritten by a level.
        if (!wantCancel && !released)
        {
            dialogManager.updateVoiceLevel(audioManager.getLevel(3));
        }
    }

    public void onEventMainThread(final Event.AudioPreparedEvent event)
    {
        recording = true;
        dialogManager.startRecording();
        setState(STATE_RECORDING);
        new Thread(new ChatVoiceLevelRunnable(this)).start();
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPrepared()
    {
        // Relays the manager's callback through the bus so the work in onEventMainThread happens
        // on the main thread, whatever thread calls this.
        EventBus.getDefault().post(new Event.AudioPreparedEvent());
    }

    @Override
    public void setEnabled(final boolean enabled)
    {
        super.setEnabled(enabled);
    }
}
