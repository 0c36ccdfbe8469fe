/*
 * Text watcher on the chat amount field that cuts the input to at most two digits after the
 * decimal point.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import la.dxxd.dxxd.ui.ChatActivity;

public class DecimalInputWatcher implements TextWatcher {
    final ChatActivity activity;

    public DecimalInputWatcher(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        int dotIndex = s.toString().indexOf(".");
        // For "12.345" the dot is at index 2 and the length is 6, so 4 < 5 holds and the text
        // becomes "12.34". Setting it runs this watcher again, which then stops because "12.34"
        // gives 4 < 4.
        if (dotIndex != -1 && dotIndex + 2 < s.length() - 1) {
            String newString = s.toString().substring(0, dotIndex + 3);
            ChatActivity.getAmountEditText(activity).setText(newString);
            ChatActivity.getAmountEditText(activity).setSelection(newString.length());
        }
    }
}
