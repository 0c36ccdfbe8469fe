/*
 * Keeps one target, a Button or a MenuItem, enabled only while every watched EditText is long
 * enough. Each constructor sets exactly one target and leaves the other null. Calling
 * addTextWatcher or addTextWatcherForMenuItem registers this watcher on every field and applies
 * the current state at once; afterward afterTextChanged re-checks all fields after each edit.
 */
package la.dxxd.dxxd.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

/**
 * Enables a button or a menu item only while every watched field holds more than minLength
 * characters (more than 0 unless given: BindPhoneActivity passes 10 for an 11-digit phone number).
 */
public class MyTextWatcher implements TextWatcher {
    private final Button button;
    private final MenuItem menuItem;
    /**
     * The bound is strict: 10 needs at least 11 characters and 0 needs at least 1.
     */
    private final int minLength;
    private final EditText[] editTexts;

    /**
     * Watches the fields for the button; each must hold more than minLength characters.
     */
    public MyTextWatcher(Button button, int minLength, EditText[] editTexts) {
        this.button = button;
        this.menuItem = null;
        this.minLength = minLength;
        this.editTexts = editTexts;
    }

    public MyTextWatcher(Button button, EditText[] editTexts) {
        this(button, 0, editTexts);
    }

    public MyTextWatcher(MenuItem menuItem, EditText... editTexts) {
        this.button = null;
        this.menuItem = menuItem;
        this.minLength = 0;
        this.editTexts = editTexts;
    }

    /**
     * Starts watching the fields for the button and sets the button's state now.
     */
    public void addTextWatcher() {
        // Both entry points run the same code; the target chosen by the constructor decides what
        // gets toggled.
        watchFields();
    }

    /**
     * Starts watching the fields for the menu item and sets the item's state now.
     */
    public void addTextWatcherForMenuItem() {
        watchFields();
    }

    private void watchFields() {
        for (EditText editText : editTexts) {
            editText.addTextChangedListener(this);
        }
        // Applied immediately so the target reflects text already in the fields before any edit.
        updateTarget();
    }

    private boolean allFilled() {
        for (EditText editText : editTexts) {
            // A null text counts as empty; with no fields at all the loop never runs and the
            // target is enabled.
            if (editText.getText() == null || editText.getText().length() <= minLength) {
                return false;
            }
        }
        return true;
    }

    private void updateTarget() {
        boolean enabled = allFilled();
        if (button != null) {
            button.setEnabled(enabled);
        }
        if (menuItem != null) {
            menuItem.setEnabled(enabled);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every field is re-checked, because one field's edit says nothing about the others.
        updateTarget();
    }
}
