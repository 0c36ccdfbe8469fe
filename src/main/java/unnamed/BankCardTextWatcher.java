/*
 * Groups a bank-card number typed into a WithdrawActivity EditText into blocks of four and asks
 * the activity for the bank name once the number is long enough. beforeTextChanged records the old
 * length and space count, onTextChanged copies the new text into buffer and decides whether to
 * act, and afterTextChanged regroups buffer, writes it back and restores the cursor. The changing
 * flag links the three calls and keeps the watcher's own setText from starting a second pass.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import la.dxxd.dxxd.ui.WithdrawActivity;

public class BankCardTextWatcher implements TextWatcher {

    WithdrawActivity activity;
    EditText editText;
    public BankCardTextWatcher(WithdrawActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    int lastLength = 0;
    int currentLength = 0;
    /**
     * Set when an edit needs regrouping; during the nested callbacks fired by setText it makes
     * onTextChanged clear it and return.
     */
    boolean changing = false;
    int cursor = 0;
    /**
     * Rebuilt on every edit: emptied in beforeTextChanged, then filled with the whole new text in
     * onTextChanged.
     */
    private StringBuffer buffer = new StringBuffer();
    /**
     * Spaces before the edit, later compared with the spaces regrouping inserts to move the
     * cursor.
     */
    int spaceCount = 0;
    private String bankNumber;
    private char[] chars;
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        lastLength = s.length();
        if(buffer.length() > 0){
            buffer.delete(0,buffer.length());
        }
        spaceCount = 0;
        for(int i = 0;i<s.length();i++){
            if(s.charAt(i)==' '){
                spaceCount++;
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        currentLength = s.length();
        buffer.append(s.toString());

        // Ignores edits that keep the length, text of three characters or fewer, and the echo of
        // this watcher's own setText; each path clears changing so the next real edit is handled.
        if(currentLength == lastLength || currentLength <= 3 || changing){
            changing = false;
            return;
        }
        //FindBankName
        changing = true;
        Log.e("bank", s + "*------------*"+ s.toString().replaceAll(" ", ""));
        bankNumber = s.toString().replaceAll(" ","");
        // The length is measured on the text as shown, spaces included, while the lookup gets the
        // digits only.
        if(s.length() >= 16 && s.length() <= 23){
            activity.getRequestQueue(activity).add(this.activity.detectBankNameRequest(bankNumber, this.activity.getBankNameView(this.activity)));
            Log.e("bank", "do");
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        if(changing){
            cursor = this.editText.getSelectionEnd();

            // The index moves on only when nothing was deleted, so runs of adjacent spaces are all
            // removed.
            for(int i = 0;i<buffer.length();){
                if(buffer.charAt(i) == ' '){
                    buffer.deleteCharAt(i);
                    continue;
                }
                i++;
            }
            // group the digits in blocks of four
            int index = 0;
            // Each insert grows buffer, so positions 4, 9, 14 and 19 fall after every four digits.
            // Example: typing a ninth digit into "1234 5678" gives "123456789", regrouped as "1234
            // 5678 9".
            for(int i = 0;i<buffer.length();i++){

                if (i==4 || i==9 || i==14 || i==19){

                    buffer.insert(i, ' ');
                    index++;
                }
            }
            // In that example index is 2 and spaceCount 1, so the cursor moves one place right and
            // stays at the end.
            if (index > spaceCount){
                cursor += (index - spaceCount);
            }


            chars = new char[buffer.length()];
            buffer.getChars(0, buffer.length(), chars, 0);
            String str = buffer.toString();

            if (cursor > str.length()){
                cursor = str.length();
            }else if (cursor < 0){
                cursor = 0;
            }
            // setText runs this watcher again; changing is still true, so the nested onTextChanged
            // clears it and returns and the nested afterTextChanged does nothing.
            this.editText.setText(str);
            Spannable spanable = this.editText.getText();
            Selection.setSelection(spanable, cursor);
            changing = false;
            Log.e("length",s.length()+"");
            this.activity.checkBankCardInput(this.activity, this.editText, s);

        }


    }
}
