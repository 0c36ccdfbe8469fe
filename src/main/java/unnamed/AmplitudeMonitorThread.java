/*
 * Polls the record button's recorder every 200 ms and sends the button's handler a volume level of
 * 0, 1 or 2 from the peak amplitude; the loop ends on requestStop or once the recorder is null.
 */
package unnamed;

import android.util.Log;

import la.dxxd.dxxd.custom_views.RecordButton;

public class AmplitudeMonitorThread extends Thread {

    final RecordButton button;
    private volatile boolean running = true;

    public AmplitudeMonitorThread(RecordButton button) {
        this.button = button;
    }

    public void requestStop() {
        running = false;
    }

    @Override
    public void run() {
        while (running) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // running is checked again after the sleep, so a stop request made meanwhile sends no
            // further level.
            if (RecordButton.getRecorder(button) != null && running) {
                int x = RecordButton.getRecorder(button).getMaxAmplitude();// 获取音量值
                if (x != 0) {
                    int db = (int) (10 * Math.log(x) / Math.log(10));
                    Log.e("audio", db + "");
                    // x = 10000 gives db 40 and level (40 - 30) / 3 = 3, which is clamped to 2; a
                    // zero reading is skipped before the log.
                    int level = (db - 30) / 3;
                    if (level < 0)
                        level = 0;
                    if (level > 2)
                        level = 2;
                    RecordButton.getHandler(button).sendEmptyMessage(level);
                }
            } else
                break;
        }
    }
}
