/*
 * Keeps a counter label in step with a text field: after every edit it writes the field's current
 * length over a fixed limit of 50, so twelve typed characters show as 12/50.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import la.dxxd.dxxd.ui.WaybillActivity;

/**
 * Counts the characters of the help message as it is typed, out of the 50 the input allows.
 */
public class HelpMessageWatcher implements TextWatcher {
    final WaybillActivity activity;
    final TextView counter;

    public HelpMessageWatcher(WaybillActivity activity, TextView counter) {
        this.activity = activity;
        this.counter = counter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Uses the length of the whole text, not the size of the change, so deletions and pastes
        // are counted too.
        counter.setText(s.length() + "/50");
    }
}
