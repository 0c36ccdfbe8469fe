/*
 * Order form for the pickup service. It collects the customer's name, phone and delivery address,
 * a pickup address, a time, a parcel size and an express company, then posts them to the order API
 * with a "cash" or "alipay" payment type. Values chosen on other screens come back as EventBus
 * events, which are handled on the main thread from registration in onCreate until onDestroy.
 * Saved customers are kept as a JSON array under "list" in their own preferences file, and any
 * entry marked selected pre-fills the form. The confirm button only slides in an overlay, and its
 * two pay buttons send the order.
 */
package la.dxxd.dxxd.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.models.Event.AddCustomerDetailEvent;
import la.dxxd.dxxd.models.Event.ClearCustomerDetailEvent;
import la.dxxd.dxxd.models.Event.CreateOrderSuccessEvent;
import la.dxxd.dxxd.models.Event.SelectCustomerDetailEvent;
import la.dxxd.dxxd.models.Event.SelectLogisticEvemt;
import la.dxxd.dxxd.models.Event.SetTimeStringEvent;
import la.dxxd.dxxd.models.service.ExpressCompany;
import la.dxxd.dxxd.models.service.MakeOrderCustomerDetail;
import la.dxxd.dxxd.utils.JSONObjectRequest;
import la.dxxd.dxxd.utils.MyTextWatcher;
import la.dxxd.dxxd.utils.ProgressDialogFragment;
import la.dxxd.dxxd.utils.Tool;
import la.dxxd.dxxd.utils.VolleySingleton;

import unnamed.AddAddressClickListener;
import unnamed.MakeOrderAlipayRunnable;
import unnamed.MakeOrderBackClickListener;
import unnamed.MakeOrderHideViewRunnable;
import unnamed.MakeOrderNetworkErrorListener;
import unnamed.MakeOrderPayHandler;
import unnamed.MakeOrderPayResponseListener;

public class ServicePickupMakeOrderActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView nameText, addressText, priceText, timeText;
    private EditText phoneEdit, addressEdit, expressCompanyText;
    private RadioButton smallSizeRadio;
    private TextView titleText;
    private RelativeLayout overlayLayout;
    /**
     * True while the overlay is slid in. The back key reads it to close the overlay instead of
     * leaving the screen.
     */
    private boolean overlayShown = false;
    private ExpressCompany expressCompany;
    private SharedPreferences userPrefs;
    private SharedPreferences customerListPrefs;
    /**
     * Saved customers parsed from the "list" preference. The list is reloaded on every resume, and
     * the AddCustomerDetailEvent handler appends to it and writes the whole list back.
     */
    private List<MakeOrderCustomerDetail> customers;
    /**
     * Built with this activity when the instance is constructed, before onCreate, and handed out
     * through getPayHandler.
     */
    private Handler handler = new MakeOrderPayHandler(this);
    /**
     * Replaced each time submitOrder shows a dialog, and null until the first submission.
     */
    private ProgressDialogFragment progressDialog;
    /**
     * Records which screen the select-customer action opened: false for the new-customer form when
     * the list was empty, true for the saved-customer list. The AddCustomerDetailEvent handler
     * acts only when it is false.
     */
    private boolean customerListMode;

    // Accessors used by the listener classes
    public static Handler getPayHandler(ServicePickupMakeOrderActivity activity) {
        return activity.handler;
    }

    public static ProgressDialogFragment getProgressDialog(ServicePickupMakeOrderActivity activity) {
        return activity.progressDialog;
    }

    public static Toolbar getToolbar(ServicePickupMakeOrderActivity activity) {
        return activity.toolbar;
    }

    public static RelativeLayout getAutoHideView(ServicePickupMakeOrderActivity activity) {
        return activity.overlayLayout;
    }

    public static EditText getAddressEdit(ServicePickupMakeOrderActivity activity) {
        return activity.addressEdit;
    }

    /**
     * Starts the payment step on a new thread with the string taken from the server's reply.
     */
    public static void payByAlipay(ServicePickupMakeOrderActivity activity, String resultString) {
        activity.runBackgroundTask(resultString);
    }

    /**
     * Ends the same way as onPaySuccess: posts CreateOrderSuccessEvent and closes the form.
     */
    public static void onCashOrderPlaced(ServicePickupMakeOrderActivity activity) {
        activity.finishOrder();
    }

    public static void onPaySuccess(ServicePickupMakeOrderActivity activity) {
        activity.finishAfterOrder();
    }

    /**
     * Posts CreateOrderSuccessEvent but, unlike the two methods above, leaves the form open.
     */
    public static void onPayFailure(ServicePickupMakeOrderActivity activity) {
        activity.notifyOrderCreated();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_pickup_make_order);
        customerListPrefs = getSharedPreferences("makeordercustomerdetaillist", MODE_PRIVATE);
        userPrefs = getSharedPreferences("user", MODE_PRIVATE);
        // Registering here means that events posted later by the picker screens reach this form.
        // The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        bindViews();
        setupToolbar();
        // loadCustomers writes into views, so it has to follow bindViews.
        loadCustomers();
    }

    private void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleText = (TextView) findViewById(R.id.toolbar_title_textview);
        priceText = (TextView) findViewById(R.id.service_pickup_price_textview);
        nameText = (TextView) findViewById(R.id.service_pickup_name_textview);
        addressText = (TextView) findViewById(R.id.service_pickup_address_textview);
        phoneEdit = (EditText) findViewById(R.id.service_pickup_phone_edittext);
        addressEdit = (EditText) findViewById(R.id.service_pickup_address_edittext);
        timeText = (TextView) findViewById(R.id.service_pickup_time_textview);
        overlayLayout = (RelativeLayout) findViewById(R.id.order_made_overlay_layout);
        expressCompanyText = (EditText) findViewById(R.id.service_pickup_expresscompany_textview);
        smallSizeRadio = (RadioButton) findViewById(R.id.size_small_radiobutton);

        overlayLayout.setOnClickListener(this);
        timeText.setOnClickListener(this);
        addressEdit.setOnClickListener(this);
        findViewById(R.id.size_small_radiobutton).setOnClickListener(this);
        findViewById(R.id.size_large_radiobutton).setOnClickListener(this);
        findViewById(R.id.service_pickup_select_customer_textview).setOnClickListener(this);
        findViewById(R.id.customer_list_textview).setOnClickListener(this);
        findViewById(R.id.size_small_radiobutton_textview).setOnClickListener(this);
        findViewById(R.id.order_made_confirm_button).setOnClickListener(this);
        findViewById(R.id.service_pickup_expresscompany_layout).setOnClickListener(this);
        findViewById(R.id.order_after_pay).setOnClickListener(this);
        findViewById(R.id.order_now_pay).setOnClickListener(this);

        // MyTextWatcher is given the confirm button and three fields: phone, express company and
        // pickup address.
        MyTextWatcher textWatcher = new MyTextWatcher((Button) findViewById(R.id.order_made_confirm_button),
                new EditText[]{phoneEdit, expressCompanyText, addressEdit});
        textWatcher.addTextWatcher();
    }

    private void loadCustomers() {
        // When the key is missing, the default "[]" parses to an empty list, which later sends the
        // select-customer action to the new-customer form.
        customers = JSONArray.parseArray(customerListPrefs.getString("list", "[]"), MakeOrderCustomerDetail.class);
        // The form starts at the small-size price of 2.0. The large size uses 4.0, both here and
        // in submitOrder.
        priceText.setText(buildPriceText(2.0));
        // Fields are blanked first and then overwritten by each selected customer. With several
        // entries marked selected, the last one in the list wins; with none, the fields stay
        // empty.
        fillAddressFields("", "", "");
        for (MakeOrderCustomerDetail customer : customers) {
            if (customer.isSelect()) {
                fillAddressFields(customer.getName(), customer.getAddress(), customer.getTelephone());
            }
        }
    }

    private SpannableString buildPriceText(double amount) {
        // String.format puts the amount into pickup_price_text. The span then colours the
        // characters at indices 5, 6 and 7, since end index 8 is exclusive, so which characters
        // turn orange depends on the wording of that resource.
        SpannableString spannableString = new SpannableString(String.format(getString(R.string.pickup_price_text), amount));
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F4884D")), 5, 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void setupToolbar() {
        toolbar.setNavigationIcon(R.mipmap.ic_pickup_back);
        toolbar.setTitle("");
        titleText.setText("填写订单");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new MakeOrderBackClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.size_small_radiobutton:
                priceText.setText(buildPriceText(2.0));
                break;
            case R.id.size_large_radiobutton:
                priceText.setText(buildPriceText(4.0));
                break;
            case R.id.service_pickup_select_customer_textview:
                Intent intent;
                // An empty list opens the form for a new customer, and otherwise the
                // saved-customer list opens. The chosen mode decides whether a later
                // AddCustomerDetailEvent is applied here.
                if (customers.size() == 0) {
                    customerListMode = false;
                    intent = new Intent(this, ServicePickupMakeOrderCustomerDetailActivity.class);
                } else {
                    customerListMode = true;
                    intent = new Intent(this, ServicePickupMakeOrderCustomerDetailListActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.customer_list_textview:
            case R.id.service_pickup_address_edittext:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View view = getLayoutInflater().inflate(R.layout.dialog_pickup_address, null);
                EditText addressEditText = (EditText) view.findViewById(R.id.pickup_address_dialog_edittext);
                // The dialog starts from the current pickup address with the cursor at its end.
                // AddAddressClickListener is given the dialog's field to read when the positive
                // button is pressed.
                addressEditText.setText(addressEdit.getText().toString());
                addressEditText.setSelection(addressEdit.getText().toString().length());
                builder.setView(view);
                builder.setTitle("添加取件地址");
                // With a null listener, the negative button only dismisses the dialog.
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("确定", new AddAddressClickListener(this, addressEditText));
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                break;
            case R.id.service_pickup_time_textview:
            case R.id.size_small_radiobutton_textview:
                Intent intentTime = new Intent(this, ServicePickupMakeOrderSelectTimeActivity.class);
                // The current time text is passed along as "timestring", and the chosen time comes
                // back through SetTimeStringEvent.
                intentTime.putExtra("timestring", timeText.getText().toString());
                startActivity(intentTime);
                break;
            // This button only slides the overlay in. The order itself is sent from the two pay
            // buttons inside the overlay. Without an express company it opens the company picker
            // instead, since both pay buttons send the chosen company's id.
            case R.id.order_made_confirm_button:
                if (expressCompany == null) {
                    openExpressCompanyPicker();
                    break;
                }
                showAddressOverlay();
                break;
            case R.id.service_pickup_expresscompany_layout:
                openExpressCompanyPicker();
                break;
            case R.id.order_made_overlay_layout:
                hideAddressOverlay();
                break;
            // Name and delivery address are read back from the labels as the text after the first
            // full-width colon "：" (an empty value as ""), so the label formats must keep that
            // separator. A missing token is sent as an empty string. expressCompany is assigned
            // only by SelectLogisticEvemt (the company field takes no typing).
            case R.id.order_after_pay:
                hideAddressOverlay();
                // The amount is taken again from the radio button rather than from priceText: 2.0
                // when small is checked, otherwise 4.0.
                submitOrder(nameText.getText().toString().split("：", 2)[1], smallSizeRadio.isChecked() ? 2.0 : 4.0,
                        phoneEdit.getText().toString(), addressText.getText().toString().split("：", 2)[1], smallSizeRadio.isChecked() ? "small" : "large", "cash",
                        userPrefs.getString("token", ""), expressCompany.getId(), addressEdit.getText().toString());
                break;
            case R.id.order_now_pay:
                submitOrder(nameText.getText().toString().split("：", 2)[1], smallSizeRadio.isChecked() ? 2.0 : 4.0,
                        phoneEdit.getText().toString(), addressText.getText().toString().split("：", 2)[1], smallSizeRadio.isChecked() ? "small" : "large", "alipay",
                        userPrefs.getString("token", ""), expressCompany.getId(), addressEdit.getText().toString());
                hideAddressOverlay();
                break;
        }
    }

    private void finishOrder() {
        finishAfterOrder();
    }

    private void finishAfterOrder() {
        // Posted before finish, so subscribers on other screens get the event while this form
        // closes.
        EventBus.getDefault().post(new CreateOrderSuccessEvent());
        finish();
    }

    private void notifyOrderCreated() {
        EventBus.getDefault().post(new CreateOrderSuccessEvent());
    }

    private void openExpressCompanyPicker() {
        Intent intent = new Intent(this, ExpressCompanyActivity.class);
        // Tagged with "from" set to "makeorder". The chosen company comes back here as
        // SelectLogisticEvemt.
        intent.putExtra("from", "makeorder");
        startActivity(intent);
    }

    private void hideAddressOverlay() {
        overlayShown = false;
        AnimatorSet animatorSet = new AnimatorSet();
        // Returns the details panel to its resting position and fades it from opaque to clear over
        // 200 ms.
        animatorSet.playTogether(ObjectAnimator.ofFloat(findViewById(R.id.order_made_details_rootlayout),
                "translationY", 0), ObjectAnimator.ofFloat(findViewById(R.id.order_made_details_rootlayout),
                "alpha", 1, 0));
        animatorSet.setDuration(200);
        // The runnable is posted with the same 200 ms as the animation, so it runs at about the
        // time the fade ends.
        new Handler().postDelayed(new MakeOrderHideViewRunnable(this), 200);
        animatorSet.start();
    }

    private void showAddressOverlay() {
        overlayShown = true;
        // The overlay is made visible before the animation starts, so the panel can be seen
        // sliding in.
        overlayLayout.setVisibility(View.VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        // Slides the panel up by a third of the screen height while fading it in. On a
        // 1920-pixel-tall screen, the int division gives -640 px.
        animatorSet.playTogether(ObjectAnimator.ofFloat(findViewById(R.id.order_made_details_rootlayout),
                "translationY", 0, -getResources().getDisplayMetrics().heightPixels / 3),
                ObjectAnimator.ofFloat(findViewById(R.id.order_made_details_rootlayout),
                        "alpha", 0, 1));
        animatorSet.setDuration(200);
        animatorSet.start();
    }

    /**
     * Fills name, address and phone from the customer picked on another screen.
     */
    public void onEventMainThread(SelectCustomerDetailEvent selectCustomerDetailEvent) {
        fillAddressFields(selectCustomerDetailEvent.getMakeOrderCustomerDetail().getName(), selectCustomerDetailEvent.getMakeOrderCustomerDetail().getAddress(), selectCustomerDetailEvent.getMakeOrderCustomerDetail().getTelephone());
    }

    public void onEventMainThread(ClearCustomerDetailEvent clearCustomerDetailEvent) {
        fillAddressFields("", "", "");
    }

    public void onEventMainThread(SetTimeStringEvent setTimeStringEvent) {
        timeText.setText(setTimeStringEvent.getTimeString());
    }

    /**
     * When the new-customer form was opened from here because the list was empty, the new customer
     * fills the form, is marked selected and is appended. The whole list is then saved with
     * commit, which writes synchronously. In list mode the event is left alone.
     */
    public void onEventMainThread(AddCustomerDetailEvent addCustomerDetailEvent) {
        if (!customerListMode) {
            fillAddressFields(addCustomerDetailEvent.getMakeOrderCustomerDetail().getName(), addCustomerDetailEvent.getMakeOrderCustomerDetail().getAddress(), addCustomerDetailEvent.getMakeOrderCustomerDetail().getTelephone());
            MakeOrderCustomerDetail makeOrderCustomerDetail = addCustomerDetailEvent.getMakeOrderCustomerDetail();
            makeOrderCustomerDetail.setIsSelect(true);
            customers.add(makeOrderCustomerDetail);
            customerListPrefs.edit().putString("list", Tool.listToJsonarray(customers).toJSONString()).commit();
        }
    }

    public void onEventMainThread(SelectLogisticEvemt selectLogisticEvemt) {
        expressCompany = selectLogisticEvemt.getExpressCompany();
        expressCompanyText.setText(expressCompany.getName());
    }

    /**
     * Name and address go into the formatted labels, and the phone goes into the editable field.
     */
    private void fillAddressFields(String name, String address, String phone) {
        nameText.setText(String.format(getResources().getString(R.string.pickup_name_label), name));
        addressText.setText(String.format(getResources().getString(R.string.pickup_address_label), address));
        phoneEdit.setText(phone);
    }

    private void submitOrder(String name, double amount, String phone, String address, String size, String payType,
                             String token, long logisticID, String expressAddress) {
        // Kept in a field so the static getProgressDialog can hand it to the listener classes.
        progressDialog = ProgressDialogFragment.showDialog(ServicePickupMakeOrderActivity.this, "正在生成订单...");
        // Every value is sent as a string, so an amount of 2.0 becomes "2.0" and a company id of
        // 15 becomes "15".
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("amount", String.valueOf(amount));
        params.put("logistics_id", String.valueOf(logisticID));
        params.put("phone", phone);
        params.put("deliver_address", address);
        params.put("size", size);
        params.put("payment_type", payType);
        params.put("token", token);
        params.put("pickup_address", expressAddress);
        // The response listener is given this activity and payType, and network failures go to
        // MakeOrderNetworkErrorListener. The request is queued on the shared VolleySingleton
        // queue.
        JSONObjectRequest jsonObjectRequest = new JSONObjectRequest("https://production.api.campus-courier.example/api/v1/customer.create_order", params, new MakeOrderPayResponseListener(this, payType), new MakeOrderNetworkErrorListener(this));
        VolleySingleton volleySingleton = VolleySingleton.getInstance(ServicePickupMakeOrderActivity.this);
        volleySingleton.addToRequsetQueue(jsonObjectRequest);
    }

    private void runBackgroundTask(String resultString) {
        Runnable payRunnable = new MakeOrderAlipayRunnable(this, resultString);
        // A new thread is started on every call, so the runnable runs off the main thread.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Reloaded on every resume, so any change written to the "list" preference while this form
        // was in the background affects the next select-customer choice.
        customers = JSONArray.parseArray(customerListPrefs.getString("list", "[]"), MakeOrderCustomerDetail.class);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // While the overlay is up, back closes it and consumes the key. Otherwise the
                // default handling runs, which leaves the screen.
                if (overlayShown) {
                    hideAddressOverlay();
                    return true;
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
