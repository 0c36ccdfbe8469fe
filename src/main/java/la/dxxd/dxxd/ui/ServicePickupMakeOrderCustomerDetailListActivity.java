/*
 * Shows the customer detail entries saved under "list" in the "makeordercustomerdetaillist"
 * preferences as a swipe-menu list, and keeps that list in memory while the activity lives.
 * onCreate opens the preferences and wires the views and listener objects. It then parses the
 * saved JSON into detailList and builds an adapter over that same list. Entries added elsewhere
 * arrive as AddCustomerDetailEvent through EventBus and are appended to detailList. The static
 * accessors take this activity as an argument and hand its list, adapter, preferences and
 * selection reset to the listener classes.
 */
package la.dxxd.dxxd.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.adapters.ServicePickupMakeOrderCustomerDetailListAdapter;
import la.dxxd.dxxd.models.Event;
import la.dxxd.dxxd.models.service.MakeOrderCustomerDetail;

import unnamed.CustomerDetailConfirmListener;
import unnamed.CustomerDetailDeleteListener;
import unnamed.CustomerDetailMenuCreator;
import unnamed.CustomerDetailSelectListener;

public class ServicePickupMakeOrderCustomerDetailListActivity extends AppCompatActivity {

  private Toolbar toolbar;
  private TextView titleView;
  private SwipeMenuListView listView;

  private ServicePickupMakeOrderCustomerDetailListAdapter adapter;
  private SharedPreferences preferences;
  private List<MakeOrderCustomerDetail> detailList = new ArrayList<>();
  /**
   * Built in the field initializer with this, before onCreate has run; initViews attaches it to
   * listView.
   */
  private SwipeMenuCreator menuCreator = new CustomerDetailMenuCreator(this);


  // Accessors used by the listener classes
  public static List<MakeOrderCustomerDetail> getDetailList(
      ServicePickupMakeOrderCustomerDetailListActivity activity) {
    return activity.detailList;
  }

  public static ServicePickupMakeOrderCustomerDetailListAdapter getDetailAdapter(
      ServicePickupMakeOrderCustomerDetailListActivity activity) {
    return activity.adapter;
  }

  public static void clearSelection(
      ServicePickupMakeOrderCustomerDetailListActivity activity) {
    activity.clearFirstSelection();
  }

  public static SharedPreferences getDetailPreferences(
      ServicePickupMakeOrderCustomerDetailListActivity activity) {
    return activity.preferences;
  }


  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_makeorder_customer_detail_list_activity);

    // Registered here and unregistered in onDestroy, so AddCustomerDetailEvent is received for the
    // whole life of the activity, including while the screen started from menu_add is in front.
    EventBus.getDefault().register(this);

    preferences = getSharedPreferences("makeordercustomerdetaillist", Context.MODE_PRIVATE);

    // The preferences must be opened before loadDetails reads them, and initViews must run first
    // because loadDetails sets the adapter on listView.
    initViews();
    setupToolbar();
    loadDetails();
  }


  private void initViews() {
    toolbar = (Toolbar) findViewById(R.id.toolbar);
    titleView = (TextView) findViewById(R.id.toolbar_title);
    listView = (SwipeMenuListView) findViewById(R.id.customer_list);
    listView.setMenuCreator(menuCreator);
    listView.setOnMenuItemClickListener(new CustomerDetailDeleteListener(this));
    listView.setOnItemClickListener(new CustomerDetailSelectListener(this));
  }


  private void clearFirstSelection() {
    // Clears the selection flag of the first selected entry only and stops there, so any later
    // entries keep theirs; an empty list, or one with nothing selected, is left unchanged.
    for (MakeOrderCustomerDetail detail : detailList) {
      if (detail.isSelect()) {
        detail.setIsSelect(false);
        break;
      }
    }
  }

  private void loadDetails() {
    // A missing "list" key falls back to "[]", which parses to an empty list, so the screen starts
    // blank.
    String detailString = preferences.getString("list", "[]");
    // Replaces the list built in the field initializer. The adapter and getDetailList share
    // this new instance, so later edits to it show in the list.
    detailList = JSONArray.parseArray(detailString, MakeOrderCustomerDetail.class);
    adapter = new ServicePickupMakeOrderCustomerDetailListAdapter(detailList);
    listView.setAdapter(adapter);
  }


  private void setupToolbar() {
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    toolbar.setTitle("");
    titleView.setText("选择地址");
    setSupportActionBar(toolbar);

    // Set onClickListener
    toolbar.setNavigationOnClickListener(new CustomerDetailConfirmListener(this));
  }


  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_makeorder_customer_detail_list_activity, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_add:
        // The new detail is not returned as an activity result; it comes back as an
        // AddCustomerDetailEvent handled below.
        startActivity(new Intent(this, ServicePickupMakeOrderCustomerDetailActivity.class));
        break;
    }
    // Item ids other than menu_add are passed to the superclass only.
    return super.onOptionsItemSelected(item);
  }


  public void onEventMainThread(Event.AddCustomerDetailEvent event) {
    // Appends to the same list the adapter holds, so notifyDataSetChanged is enough to show the
    // new entry; the preferences are not written here.
    detailList.add(event.getMakeOrderCustomerDetail());
    adapter.notifyDataSetChanged();
  }


  @Override protected void onDestroy() {
    super.onDestroy();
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
