/*
 * Keeps at most two digits after the decimal point in the activity's money input. onTextChanged
 * records where the dot is, and afterTextChanged deletes the character before the cursor when the
 * text runs past two decimals.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import la.dxxd.dxxd.ui.WithdrawActivity;

public class DecimalLimitWatcher implements TextWatcher {

    WithdrawActivity activity;
    public int selectionStart;
    public int selectionEnd;
    private int dotIndex;



    public DecimalLimitWatcher(WithdrawActivity activity){
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        dotIndex = (s + "").indexOf(".");



    }

    @Override
    public void afterTextChanged(Editable s) {
        selectionStart = activity.getMoneyInput(this.activity).getSelectionStart();
        selectionEnd = activity.getMoneyInput(this.activity).getSelectionEnd();
        if(dotIndex > -1){
            Log.e("index_length", "" + s.length());
            // at most two digits after the decimal point
            if(s.length() - dotIndex > 3){
                s.delete(selectionStart - 1, selectionEnd);
            }
        }
    }
}
