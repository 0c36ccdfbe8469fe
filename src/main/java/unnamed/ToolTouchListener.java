/*
 * Touch listener that holds a Tool but returns false for every event, so no touch is consumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import la.dxxd.dxxd.utils.Tool;

public class ToolTouchListener implements View.OnTouchListener {
    Tool tool;
    public ToolTouchListener(Tool tool){
        this.tool = tool;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
