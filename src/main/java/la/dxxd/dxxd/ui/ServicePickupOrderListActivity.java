/*
 * Fetches the user's pickup orders from the my_orders endpoint, filtered by a comma-separated
 * status list, and shows them in a RecyclerView with an empty-state image. Tapping an order opens
 * ServicePickupOrderDetailActivity with the order and its position. EventBus events then remove,
 * replace or reload entries. A position of -1 is ignored, and CreateOrderSuccessEvent triggers a
 * fresh request. The response and error listener classes reach the list, progress dialog, toolbar
 * and adapter rebuild through the static accessors.
 */
package la.dxxd.dxxd.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.adapters.ServicePickupOrderListAdapter;
import la.dxxd.dxxd.adapters.OnPickupOrderItemClickListener;
import la.dxxd.dxxd.models.Event;
import la.dxxd.dxxd.models.service.PickupOrder;
import la.dxxd.dxxd.utils.JSONObjectRequest;
import la.dxxd.dxxd.utils.ProgressDialogFragment;
import la.dxxd.dxxd.utils.Tool;
import la.dxxd.dxxd.utils.VolleySingleton;

import unnamed.OrderListCloseListener;
import unnamed.OrderListErrorListener;
import unnamed.OrderListResponseListener;

public class ServicePickupOrderListActivity extends AppCompatActivity implements View.OnClickListener,
    OnPickupOrderItemClickListener {
  private Toolbar toolbar;
  private TextView titleView;
  private RecyclerView orderList;
  private ImageView emptyImage;

  /**
   * The one list shared by every adapter built in setupAdapter and by the listener classes; this
   * class changes it in place and never assigns a new list.
   */
  private List<PickupOrder> orders = new ArrayList<>();
  private ServicePickupOrderListAdapter adapter;
  private ProgressDialogFragment progressDialog;
  private String token;
  private RequestQueue requestQueue;


  // Accessors used by the listener classes
  public static List<PickupOrder> getOrderList(ServicePickupOrderListActivity activity) {
    return activity.orders;
  }

  public static void refreshOrderList(ServicePickupOrderListActivity activity) {
    activity.setupAdapter();
  }

  public static Toolbar getToolbar(ServicePickupOrderListActivity activity) {
    return activity.toolbar;
  }

  public static ProgressDialogFragment getProgressDialog(ServicePickupOrderListActivity activity) {
    return activity.progressDialog;
  }


  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pickup_order_list_activity);

    EventBus.getDefault().register(this);
    requestQueue = VolleySingleton.getInstance(this).getRequestQueue();
    token = getSharedPreferences("user", Context.MODE_PRIVATE).getString("token", "");

    initViews();
    setupToolbar();
    // The adapter is built over the still-empty list before the request is sent, so the
    // empty-image check first runs on an empty list.
    setupAdapter();
    loadOrders(token, "waiting,established,picked,accepted,delivered,completed");
  }


  private void initViews() {
    toolbar = (Toolbar) findViewById(R.id.toolbar);
    titleView = (TextView) findViewById(R.id.toolbar_title);
    orderList = (RecyclerView) findViewById(R.id.order_list);
    emptyImage = (ImageView) findViewById(R.id.empty_imageview);
    orderList.setLayoutManager(new LinearLayoutManager(this));
    findViewById(R.id.to_neworder_button).setOnClickListener(this);
  }


  private void setupToolbar() {
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    toolbar.setTitle("");
    titleView.setText("专业代取");
    setSupportActionBar(toolbar);
    toolbar.setNavigationOnClickListener(new OrderListCloseListener(this));
  }


  private void setupAdapter() {
    // Builds a new adapter on each call instead of notifying the old one, so the item click
    // listener has to be set again each time.
    adapter = new ServicePickupOrderListAdapter(this, orders);
    Tool.checkImageVisble(orders, emptyImage);
    adapter.setOnItemClickListener(this);
    orderList.setAdapter(adapter);
  }


  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.to_neworder_button:
        startActivity(new Intent(this, ServicePickupMakeOrderActivity.class));
        break;
    }
  }


  private void loadOrders(String token, String statuses) {
    progressDialog =
        ProgressDialogFragment.showDialog(this, "正在获取订单列表...");
    Map<String, String> params = new HashMap<>();
    params.put("token", token);
    params.put("order_status", statuses);
    JSONObjectRequest ordersRequest =
        new JSONObjectRequest("https://api.service.example/api/v1/customer.my_orders", params,
            new OrderListResponseListener(this),
            new OrderListErrorListener(this));
    requestQueue.add(ordersRequest);
  }


  @Override
  public void onItemClick(View view, int position) {
    Intent intent = new Intent(this, ServicePickupOrderDetailActivity.class);
    intent.putExtra("order", orders.get(position));
    // The position is what later CancelOrderEvent and UpdateOrderEvent carry to locate this entry
    // in orders.
    intent.putExtra("position", position);
    startActivity(intent);
  }


  public void onEventMainThread(Event.CancelOrderEvent event) {
    // -1 means the event has no list position; any other value must be a valid index. For example,
    // removing position 2 from five orders shifts the last two up by one.
    if (event.getPosition() != -1) {
      orders.remove(event.getPosition());
      Tool.checkImageVisble(orders, emptyImage);
      adapter.notifyDataSetChanged();
    }
  }


  public void onEventMainThread(Event.UpdateOrderEvent event) {
    if (event.getPosition() != -1) {
      // Replaces the entry in place, so the positions of the other orders stay the same.
      orders.set(event.getPosition(), event.getPickupOrder());
      Tool.checkImageVisble(orders, emptyImage);
      adapter.notifyDataSetChanged();
    }
  }


  public void onEventMainThread(Event.CreateOrderSuccessEvent event) {
    // Uses the same status list as onCreate, so a reload covers the same set of statuses.
    loadOrders(token, "waiting,established,picked,accepted,delivered,completed");
  }


  @Override protected void onDestroy() {
    super.onDestroy();
    // Pairs with the register call in onCreate, so no events reach the activity after it is
    // destroyed.
    EventBus.getDefault().unregister(this);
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
}
