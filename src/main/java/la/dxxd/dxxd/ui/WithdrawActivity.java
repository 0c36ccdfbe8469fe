/*
 * Collects a withdrawal: an amount plus either a payout account (Alipay or WeChat form) or bank
 * card details. It checks them against the balance passed in the launching Intent, then opens a
 * confirmation dialog whose confirm button hands the collected values to a separate listener.
 * Which form is active is read from the visibility of the Alipay layout, while the static
 * withdrawType only picks that form's label and can be changed from outside through
 * setWithdrawType. Static accessors give outside listeners and watchers the private views and the
 * request queue of an instance. Bank card lookups are built here but never enqueued here.
 */
package la.dxxd.dxxd.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.utils.JSONObjectRequest;
import la.dxxd.dxxd.utils.Tool;
import la.dxxd.dxxd.utils.VolleySingleton;

import unnamed.BankCardTextWatcher;
import unnamed.BankNameResponseListener;
import unnamed.DecimalLimitWatcher;
import unnamed.WithdrawCancelListener;
import unnamed.WithdrawConfirmListener;
import unnamed.WithdrawErrorListener;
import unnamed.WithdrawTypeListener;

public class WithdrawActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Numeric codes matched by the case 0 and case 1 branches in onClick; other classes read them
     * through getAlipayType and getWechatType.
     */
    private static int ALIPAY_TYPE = 0;
    private static int WECHAT_TYPE = 1;

    /**
     * One Toast is shared by every instance, so a new message replaces the one on screen instead
     * of queueing behind it. It is made on the application context, so it keeps no screen alive.
     */
    private static  Toast toast;

    /**
     * Static; onCreate resets it so each visit starts on the layout's default (Alipay) form.
     */
    private static int withdrawType = ALIPAY_TYPE;
    /**
     * Returns the value it stores, so a caller can set the type and use it in one expression.
     */
    public static int setWithdrawType(int withdrawType) {
        WithdrawActivity.withdrawType = withdrawType;
        return withdrawType;
    }
    public static int getAlipayType(){
        return ALIPAY_TYPE;
    }
    public static int getWechatType(){
        return WECHAT_TYPE;
    }

    private Toolbar toolbar;
    private RequestQueue requestQueue;

    private String balance;
    private EditText amountInput;
    private TextView maxAmountText;
    private LinearLayout alipayLayout;
    private EditText accountInput;
    private LinearLayout bankLayout;
    private ImageView accountIcon;
    private EditText cardNumberInput;
    private TextView bankNameText;
    private EditText ownerNameInput;
    private EditText idNumberInput;
    private TextView withdrawTypeSelector;
    private Button submitButton;

    /**
     * Each static accessor returns a private field of the given instance, which is null until that
     * instance's onCreate has run initViews or, for the queue, reached its last line.
     */
    public static LinearLayout getAccountLayout(WithdrawActivity activity){
        return activity.alipayLayout;
    }

    public static LinearLayout getBankCardLayout(WithdrawActivity activity){
        return activity.bankLayout;
    }

    public static ImageView getAccountIcon(WithdrawActivity activity){
        return activity.accountIcon;
    }

    public static EditText getAccountInput(WithdrawActivity activity) {
        return activity.accountInput;
    }

    public static EditText getMoneyInput(WithdrawActivity activity){
        return activity.amountInput;
    }
    public static EditText getOwnerNameInput(WithdrawActivity activity){
        return activity.ownerNameInput;
    }
    public static TextView getBankNameView(WithdrawActivity activity){
        return activity.bankNameText;
    }

    public static RequestQueue getRequestQueue(WithdrawActivity activity){
        return activity.requestQueue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        withdrawType = ALIPAY_TYPE;
        Intent intent = getIntent();
        if (intent != null){
            // The float balance is kept as text, so a balance of 100 becomes "100.0"; that string
            // is shown in the limit hint and parsed back to a double by validateAmountRange.
            balance = intent.getFloatExtra("balance", 0) + "";
        }
        setContentView(R.layout.activity_withdraw);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPinkPhotoTheme));
        Tool.setToolbar(this, toolbar, "提现");
        // initViews must run before the hint text is set, since it is what assigns maxAmountText.
        initViews();
        maxAmountText.setText("本次最多可提现" + balance + "元\n单次提现至少10元");
        // The queue is fetched only after the views are wired, so anything reading it through
        // getRequestQueue before this line gets null.
        requestQueue = VolleySingleton.getInstance(this).getRequestQueue();
    }

    private void initViews() {
        alipayLayout = (LinearLayout) findViewById(R.id.alipay_layout);
        bankLayout = (LinearLayout) findViewById(R.id.bank_layout);
        amountInput = (EditText) findViewById(R.id.withdraw_amount_input);
        maxAmountText = (TextView) findViewById(R.id.max_amount_text);
        accountIcon = (ImageView) findViewById(R.id.bank_ico);
        accountInput = (EditText) findViewById(R.id.account_input);
        cardNumberInput = (EditText) findViewById(R.id.card_number_input);
        bankNameText = (TextView) findViewById(R.id.bank_name_text);
        ownerNameInput = (EditText) findViewById(R.id.owner_name_input);
        idNumberInput = (EditText) findViewById(R.id.id_number_input);
        withdrawTypeSelector = (TextView) findViewById(R.id.withdraw_type_selector);
        submitButton = (Button) findViewById(R.id.submit_button);
        withdrawTypeSelector.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        amountInput.addTextChangedListener(amountWatcher);
        bankCardNumAddSpace(cardNumberInput);
    }

    /**
     * Field initialisers run at construction, before onCreate, so this watcher already exists when
     * initViews attaches it; it is given the activity rather than a view.
     */
    private TextWatcher amountWatcher = new DecimalLimitWatcher(this);

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_withdraw, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        switch (id){
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.withdraw_type_selector:
                showWithdrawTypeDialog();
                break;
            case R.id.submit_button:
                // The visible Alipay layout stands for both Alipay and WeChat, and withdrawType
                // only chooses the dialog label; a value other than 0 or 1 ends the click with no
                // dialog.
                if (isAlipaySelected()){
                    // validateAccount rejects an empty amount before validateAmountRange runs, so
                    // the range check always parses a non-empty field here.
                    if (!validateAccount()) break;
                    if (!validateAmountRange()) break;
                    switch (withdrawType){
                        case 0:
                            showConfirmDialog(amountInput.getText().toString(), "支付宝", accountInput.getText().toString());
                            break;
                        case 1:
                            showConfirmDialog(amountInput.getText().toString(), "微信", accountInput.getText().toString());
                            break;
                    }
                }else {
                    // For bank cards the checks run amount, then card fields, then range, so only
                    // the first failing check shows its toast.
                    if (!validateAmountNotEmpty()) break;
                    if (!validateBankFields()) break;
                    if (!validateAmountRange()) break;
                    // The bank fields are packed comma-separated as card,id,owner, for example
                    // "1234 5678,110101,abc"; the confirm dialog shows only the part before the
                    // first comma.
                    String account = cardNumberInput.getText().toString()
                            + "," + idNumberInput.getText().toString()
                            + "," + ownerNameInput.getText().toString();
                    showConfirmDialog(amountInput.getText().toString(), "银行卡", account);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only when card number, owner name and ID number are all non-empty; any blank
     * one gives the same single toast.
     */
    private boolean validateBankFields() {
        if (!cardNumberInput.getText().toString().equals("")
                && !ownerNameInput.getText().toString().equals("")
                && !idNumberInput.getText().toString().equals("")){
            return true;
        }else {
            showToast(this, "请输入完整的信息", Toast.LENGTH_SHORT);
            return false;
        }
    }

    /**
     * An empty amount makes validateAmountNotEmpty show its toast and then this method shows the
     * same text again; the shared Toast just replaces the first with the second.
     */
    private boolean validateAccount() {
        if (validateAmountNotEmpty()){
            if (!accountInput.getText().toString().equals("")){
                return true;
            }else {
                showToast(this, "请输入支付账号", Toast.LENGTH_SHORT);
                return false;
            }
        }else {
            showToast(this, "请输入正确的金额", Toast.LENGTH_SHORT);
            return false;
        }
    }

    private boolean validateAmountNotEmpty() {
        if (!amountInput.getText().toString().equals("")){
            return true;
        }else {
            showToast(this, "请输入正确的金额", Toast.LENGTH_SHORT);
            return false;
        }

    }
    /**
     * The current form is read from the layout's visibility, not from withdrawType.
     */
    private boolean isAlipaySelected(){
        return alipayLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Returns true for an empty field, leaving emptiness to the other checks. With balance "50.0",
     * an amount of 60 exceeds the balance and 5 is under the 10 minimum; both clear the field and
     * return false, while 10 through 50 pass.
     */
    private boolean validateAmountRange() {
        if (!amountInput.getText().toString().equals("")){
            double withdrawAmount = Double.parseDouble(amountInput.getText().toString());
            double balanceAmount = Double.parseDouble(balance);
            if (withdrawAmount > balanceAmount){
                showToast(this, "超出余额，请重新输入", Toast.LENGTH_SHORT);
                amountInput.setText("");
                return false;
            }else if (withdrawAmount < 10){
                showToast(this, "提现金额至少10元", Toast.LENGTH_SHORT);
                amountInput.setText("");
                return false;
            }
        }

        return true;
    }

    /**
     * The choice reaches WithdrawTypeListener as the picked item's index in this array, 0 to 2.
     */
    private void showWithdrawTypeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择提现方式");
        final CharSequence[] types = new CharSequence[]{"支付宝", "微信", "银行卡"};
        builder.setItems(types, new WithdrawTypeListener(this));
        builder.show();

    }
    /**
     * Fills the inflated view first, then creates the dialog before wiring the buttons, because
     * both button listeners are given that dialog instance.
     */
    private void showConfirmDialog(String amount, String withdrawType, String account){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater infalter = getLayoutInflater();
        View view = infalter.inflate(R.layout.withdraw_confirm_dialog, null);
        //找到控件
        TextView amountText = (TextView) view.findViewById(R.id.verify_type);
        TextView typeName = (TextView) view.findViewById(R.id.withdraw_type_name);
        TextView accountText = (TextView) view.findViewById(R.id.confirm_account_text);
        Button confirm = (Button) view.findViewById(R.id.dialog_confirm_button);
        Button cancel = (Button) view.findViewById(R.id.dialog_cancel_button);
        //赋值
        amountText.setText(amount);
        typeName.setText("元存入" + withdrawType + "账号");
        //展示卡包账号（银行卡的时候需要切割）
        if (withdrawType.equals("银行卡")){
            accountText.setText(splitCardInfo(account)[0]);
        }else {
            accountText.setText(account);
        }
        builder.setView(view);

        final AlertDialog dialog = builder.create();
        //上面已经为dialog设置了要显示的view，下面只需设置按钮的点击事件
        cancel.setOnClickListener(new WithdrawCancelListener(this, dialog));
        //确定按钮
        confirm.setOnClickListener(new WithdrawConfirmListener(this, amount, withdrawType, account, dialog));
        dialog.show();
    }

    private String[] splitCardInfo(String account){
        // In the bank path the card number is checked non-empty before this runs, so element 0
        // exists and is that card number.
        String [] cardInfo = account.split(",");

        return cardInfo;
    }
    //银行卡号自动添加空格
    public void bankCardNumAddSpace(EditText editText) {
        editText.addTextChangedListener(new BankCardTextWatcher(this, editText));

    }

    /**
     * Builds the card lookup without adding it to any queue; the caller must enqueue it, for
     * example on the queue from getRequestQueue. The given TextView is passed to the response
     * listener.
     */
    public JSONObjectRequest detectBankNameRequest(String cardNumber, TextView tvOwnerBank) {
        String url = "https://production.api.dxxd.la/api/v1/finance.bank_detection";
        Map<String, String> param = buildBankParams(cardNumber);

        JSONObjectRequest jsonObjectRequest = new JSONObjectRequest(
                url,
                param,
                new BankNameResponseListener(this,tvOwnerBank),
                new WithdrawErrorListener(this)
        );
        return jsonObjectRequest;
    }

    /**
     * Starts from the map Tool.getParams returns and adds the card number under "card".
     */
    private Map<String , String > buildBankParams(String cardNumber) {
        Map<String ,String > params = Tool.getParams(this);
        params.put("card", cardNumber);

        return params;
    }

    /**
     * Static entry point that lets outside watchers reach the private length cap for a given
     * instance.
     */
    public static void checkBankCardInput(WithdrawActivity activity, EditText editText, Editable editable){
        activity.limitCardLength(editText, editable);
    }

    private void limitCardLength(EditText editText, Editable editable){
        // Past 23 characters, the character just before the cursor (and any selected range) is
        // deleted; typing a 24th character at the end removes it again.
        if (editable.length() > 23){
            editable.delete(editText.getSelectionStart()-1,editText.getSelectionEnd());
        }
    }

    private void showToast(Context context, String content, int duration){
        if (toast == null){
            toast = Toast.makeText(context.getApplicationContext(), content, duration);
        }else {
            toast.setText(content);
            toast.setDuration(duration);
        }
        toast.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session tracking is paired: each onResume here is matched by the onPause call
        // below.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
