/*
 * Shows one pickup order, passed in as the serializable "order" extra, and drives its actions:
 * cancel, confirm receipt, pay, and contacting the postman by SMS or call. onCreate reads the
 * order, the shared Volley queue and the saved user token, then fills the views according to the
 * order's last status. Cancel and confirm go through an AlertDialog whose positive button uses a
 * separate listener class; the static cancelOrder and confirmOrder accessors let such classes
 * start the matching server request. Pay first sends a request_pay_data request, and payByAlipay
 * lets listener classes pass a transaction string to startPayment, which runs the Alipay runnable
 * on a new thread.
 */
package la.dxxd.dxxd.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.custom_views.ProgressBar;
import la.dxxd.dxxd.models.Event;
import la.dxxd.dxxd.models.service.PickupOrder;
import la.dxxd.dxxd.utils.JSONObjectRequest;
import la.dxxd.dxxd.utils.ProgressDialogFragment;
import la.dxxd.dxxd.utils.VolleySingleton;

import org.joda.time.LocalDateTime;
import org.joda.time.format.ISODateTimeFormat;

import unnamed.OrderCancelDialogListener;
import unnamed.OrderCancelResponseListener;
import unnamed.OrderConfirmDialogListener;
import unnamed.OrderConfirmResponseListener;
import unnamed.OrderDetailAlipayRunnable;
import unnamed.OrderDetailCloseListener;
import unnamed.OrderDetailErrorListener;
import unnamed.OrderDetailPayHandler;
import unnamed.OrderPayResponseListener;

public class ServicePickupOrderDetailActivity extends AppCompatActivity implements
    View.OnClickListener {

  private Toolbar toolbar;
  private TextView titleView;
  private ProgressBar statusProgress;
  private TextView pickupAddressView;
  private TextView deliverAddressView;
  private TextView memoView;
  private TextView statusView;
  private TextView priceView;
  private TextView orderTimeView;
  private SimpleDraweeView logisticsLogo;
  private TextView logisticsName;
  private TextView sizeView;
  private ImageView paymentTypeIcon;
  private TextView postmanNameView;
  private TextView postmanPhoneView;
  private SimpleDraweeView postmanAvatarView;
  private Button cancelButton;
  private Button confirmReceiptButton;
  private Button payButton;

  private PickupOrder order;
  private RequestQueue requestQueue;
  private String token;
  private ProgressDialogFragment progressDialog;
  /**
   * One error listener object is shared by the cancel, confirm and pay-data requests.
   */
  private Response.ErrorListener errorListener = new OrderDetailErrorListener(this);
  private Handler handler = new OrderDetailPayHandler(this);


  // Accessors used by the listener classes
  public static ProgressDialogFragment getProgressDialog(ServicePickupOrderDetailActivity activity) {
    return activity.progressDialog;
  }

  public static void payByAlipay(ServicePickupOrderDetailActivity activity, String transaction) {
    activity.startPayment(transaction);
  }

  public static void cancelOrder(ServicePickupOrderDetailActivity activity, String token,
      long orderId) {
    activity.cancelOrder(token, orderId);
  }

  public static Toolbar getToolbar(ServicePickupOrderDetailActivity activity) {
    return activity.toolbar;
  }

  public static void confirmOrder(ServicePickupOrderDetailActivity activity, String token,
      long orderId) {
    activity.confirmOrder(token, orderId);
  }

  public static Button getCancelButton(ServicePickupOrderDetailActivity activity) {
    return activity.cancelButton;
  }

  public static Button getPayButton(ServicePickupOrderDetailActivity activity) {
    return activity.payButton;
  }

  public static TextView getOrderStatusText(ServicePickupOrderDetailActivity activity) {
    return activity.statusView;
  }

  public static Button getConfirmButton(ServicePickupOrderDetailActivity activity) {
    return activity.confirmReceiptButton;
  }

  public static Handler getPayHandler(ServicePickupOrderDetailActivity activity) {
    return activity.handler;
  }

  public static String getToken(ServicePickupOrderDetailActivity activity) {
    return activity.token;
  }

  public static PickupOrder getOrder(ServicePickupOrderDetailActivity activity) {
    return activity.order;
  }

  public static void onPaySuccess(ServicePickupOrderDetailActivity activity) {
    activity.finishWithSuccess();
  }


  @Override protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pickup_order_detail_activity);
    // Every bind and click handler below reads this order without a null check, so the extra must
    // be present.
    order = (PickupOrder) getIntent().getSerializableExtra("order");
    requestQueue = VolleySingleton.getInstance(this).getRequestQueue();
    // A missing token yields "", which is still sent as the token parameter by each request below.
    token = getSharedPreferences("user", Context.MODE_PRIVATE).getString("token", "");

    initViews();
    setupToolbar();
    // initViews must run first because setupToolbar and bindOrderDetails write into the view
    // fields it fills.
    bindOrderDetails();
  }


  /**
   * 初始化控件  &&  设置点击事件
   */
  private void initViews() {
    toolbar = (Toolbar) findViewById(R.id.toolbar);
    titleView = (TextView) findViewById(R.id.toolbar_title);
    statusProgress = (ProgressBar) findViewById(R.id.status_progress);
    logisticsName = (TextView) findViewById(R.id.logistics_name);
    sizeView = (TextView) findViewById(R.id.logistics_size);
    priceView = (TextView) findViewById(R.id.order_payment);
    pickupAddressView = (TextView) findViewById(R.id.address_from);
    deliverAddressView = (TextView) findViewById(R.id.address_to);
    memoView = (TextView) findViewById(R.id.order_memo);
    statusView = (TextView) findViewById(R.id.order_status);
    postmanNameView = (TextView) findViewById(R.id.postman_name);
    postmanPhoneView = (TextView) findViewById(R.id.postman_phone);
    logisticsLogo = (SimpleDraweeView) findViewById(R.id.logistics_logo);
    postmanAvatarView = (SimpleDraweeView) findViewById(R.id.postman_avatar);
    cancelButton = (Button) findViewById(R.id.order_cancel_button);
    confirmReceiptButton = (Button) findViewById(R.id.order_confirm_button);
    payButton = (Button) findViewById(R.id.order_pay_button);
    orderTimeView = (TextView) findViewById(R.id.order_time);
    paymentTypeIcon = (ImageView) findViewById(R.id.payment_type_image);
    findViewById(R.id.sms_button).setOnClickListener(this);
    findViewById(R.id.call_button).setOnClickListener(this);
    cancelButton.setOnClickListener(this);
    confirmReceiptButton.setOnClickListener(this);
    payButton.setOnClickListener(this);
  }


  /**
   * Setup Toolbar
   */
  private void setupToolbar() {
    titleView.setText("订单详情");
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    toolbar.setTitle("");
    setSupportActionBar(toolbar);
    toolbar.setNavigationOnClickListener(new OrderDetailCloseListener(this));
  }


  /**
   * 订单详情数据 && 订单状态进度初始化
   */
  private void bindOrderDetails() {
    /**
     * 支付方式 && 物流公司 && 价格 && 送达地址 && 发件地址 && 物品大小 && 备注 && 物流公司名称 && 订单状态 && 下单时间
     */
    paymentTypeIcon.setImageResource(
        order.getPayment_type().equals("alipay")
            ? R.drawable.ic_alipay : (order.getPayment_type().equals("wxpay")
            ? R.drawable.ic_wxpay : R.drawable.ic_cod));
    logisticsLogo.setImageURI(Uri.parse(order.getLogistics_logo_url()));
    priceView.setText("￥" + order.getAmount());
    deliverAddressView.setText(order.getDeliver_address());
    pickupAddressView.setText(order.getPickup_address());
    // Any size other than "small" shows as a large item.
    sizeView.setText(order.getSize().equals("small") ? "小件" : "大件");
    memoView.setText(order.getMemo());
    logisticsName.setText(order.getLogistics_name());
    // bindStatus runs before the order time text is set; in the waiting case it hides
    // orderTimeView, so the text set next is stored but not shown.
    bindStatus(order.getLast_status());
    // Parses created_at with Joda's ISO date-time parser and formats it as yyyy-MM-dd, dropping
    // the clock time.
    orderTimeView.setText("下单时间："
        + LocalDateTime.parse(order.getCreated_at(), ISODateTimeFormat.dateTimeParser())
        .toString("yyyy-MM-dd"));

    /**
     * 订单状态进度信息(信息显示圆点 && 圆点后内容)
     */
    List<String> statusDateStrings = new ArrayList<>();
    // Starts at index 1, so the first status gets no time label; with four statuses, HH:mm strings
    // are made for statuses one to three.
    for (int i = 1; i < order.getStatuses().size(); i++) {
      LocalDateTime dateTime = LocalDateTime.parse(order.getStatuses().get(i).getCreated_at(),
          ISODateTimeFormat.dateTimeParser());
      statusDateStrings.add(dateTime.toString("HH:mm"));
    }
    // The point count is one less than the number of statuses and matches the label array, e.g. 4
    // statuses give 3 points and 3 labels.
    statusProgress.setSelectedPointCount(order.getStatuses().size() - 1,
        statusDateStrings.toArray(new String[0]));
  }


  /**
   * 设置订单显示状态 && 取消 && 待支付
   *
   * @param lastStatus 订单状态
   */
  private void bindStatus(String lastStatus) {
    /**
     *  等待用户支付 && 取消
     */
    if (lastStatus.equals("waiting")) {
      // bindStatus only makes views visible and never hides a button, so each view keeps its
      // layout visibility unless a branch sets it; an unrecognised status changes nothing.
      orderTimeView.setVisibility(View.GONE);
      statusView.setText("等待用户支付...\n未支付的订单在30分钟后将自动取消～");
      payButton.setVisibility(View.VISIBLE);
      cancelButton.setVisibility(View.VISIBLE);
      // 等待快递公司接单
    } else if (lastStatus.equals("established")) {
      cancelButton.setVisibility(View.VISIBLE);
      // 快递公司接单
    } else if (lastStatus.equals("accepted")) {
      // The cancel button is also shown for accepted and picked, but onClick opens the cancel
      // dialog only for waiting or established and shows a Snackbar otherwise.
      cancelButton.setVisibility(View.VISIBLE);
      showPostmanInfo();
      // 代取成功
    } else if (lastStatus.equals("picked")) {
      cancelButton.setVisibility(View.VISIBLE);
      showPostmanInfo();
      // 送达成功
    } else if (lastStatus.equals("delivered")) {
      // Only the delivered status shows the confirm-receipt button.
      confirmReceiptButton.setVisibility(View.VISIBLE);
      showPostmanInfo();
      // 快递成功
    } else if (lastStatus.equals("completed")) {
      showPostmanInfo();
    }
  }


  /**
   * 在新线程中执行支付任务
   */
  private void startPayment(String transaction) {
    OrderDetailAlipayRunnable alipayRunnable = new OrderDetailAlipayRunnable(this, transaction);
    // The runnable gets this activity and the transaction string and runs on its own thread, so
    // the main thread does not wait for the payment.
    new Thread(alipayRunnable).start();
  }


  /**
   * 代取员信息
   */
  private void showPostmanInfo() {
    findViewById(R.id.postman).setVisibility(View.VISIBLE);
    // Inserts the postman's name into the postman_name string resource with String.format.
    postmanNameView.setText(String.format(getString(R.string.postman_name), order.getPostman_name
        ()));
    postmanPhoneView.setText(order.getPostman_phone());
    postmanAvatarView.setImageURI(Uri.parse(order.getPostman_avatar_url()));
  }


  /**
   * 点击事件处理
   *
   * @param v 被点击的控件
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.sms_button:
        startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
            + order.getPostman_phone())));
        break;
      case R.id.call_button:
        // ACTION_CALL places the call directly instead of opening the dialer, which Android allows
        // only with the CALL_PHONE permission.
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
            + order.getPostman_phone())));
        break;
      case R.id.order_cancel_button:
        // Decides from the order's stored last status, not from which buttons are visible, whether
        // cancelling is allowed.
        if (order.getLast_status().equals("waiting") || order.getLast_status()
            .equals("established")) {
          AlertDialog.Builder cancelDialog = new AlertDialog.Builder(this);
          cancelDialog.setTitle("你确定取消这个订单吗?");
          // The negative button has a null listener, so it only dismisses the dialog.
          cancelDialog.setNegativeButton("取消", null);
          cancelDialog.setPositiveButton("确定", new OrderCancelDialogListener(this));
          cancelDialog.create().show();
        } else {
          Snackbar.make(toolbar, "接单之后就不能取消的啦~", Snackbar.LENGTH_SHORT).show();
        }
        break;
      case R.id.order_confirm_button:
        AlertDialog.Builder confirmDialog = new AlertDialog.Builder(this);
        confirmDialog.setTitle("你正在确认订单");
        confirmDialog.setMessage("请确保快递已经由代取员送到你的手里");
        confirmDialog.setNegativeButton("取消", null);
        confirmDialog.setPositiveButton("确定", new OrderConfirmDialogListener(this));
        confirmDialog.create().show();
        break;
      case R.id.order_pay_button:
        // Unlike cancel and confirm, this request shows no progress dialog.
        requestPayData(token, order.getId());
        break;
    }
  }


  private void finishWithSuccess() {
    // ServicePickupOrderListActivity handles this event by reloading its orders.
    EventBus.getDefault().post(new Event.CreateOrderSuccessEvent());
    finish();
  }


  @Override
  public void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }


  private void cancelOrder(String token, long orderId) {
    // Stored so the listener classes can reach it through getProgressDialog.
    progressDialog = ProgressDialogFragment.showDialog(this, "正在取消订单...");
    // Cancel, confirm and pay-data all send the same token and order_id form parameters and differ
    // only in endpoint and response listener.
    Map<String, String> params = new HashMap<>();
    params.put("token", token);
    params.put("order_id", String.valueOf(orderId));
    JSONObjectRequest cancelRequest =
        new JSONObjectRequest("https://api.service.example/api/v1/customer.cancel_order", params,
            new OrderCancelResponseListener(this), errorListener);
    requestQueue.add(cancelRequest);
  }


  private void confirmOrder(String token, long orderId) {
    // Overwrites any earlier dialog reference, so getProgressDialog returns the most recent
    // dialog.
    progressDialog = ProgressDialogFragment.showDialog(this, "正在确认订单...");
    Map<String, String> params = new HashMap<>();
    params.put("token", token);
    params.put("order_id", String.valueOf(orderId));
    JSONObjectRequest confirmRequest =
        new JSONObjectRequest("https://api.service.example/api/v1/customer.complete_order", params,
            new OrderConfirmResponseListener(this), errorListener);
    requestQueue.add(confirmRequest);
  }


  private void requestPayData(String token, long orderId) {
    Map<String, String> params = new HashMap<>();
    params.put("token", token);
    params.put("order_id", String.valueOf(orderId));
    JSONObjectRequest payDataRequest =
        new JSONObjectRequest("https://api.service.example/api/v1/customer.request_pay_data", params,
            new OrderPayResponseListener(this), errorListener);
    requestQueue.add(payDataRequest);
  }
}
