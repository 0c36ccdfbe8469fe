/*
 * Shows the waybill queries saved by ExpressQueryDBManager and lets the user delete one, clear
 * all, or query one again. courierList is the one list the adapter holds; onResume refills it from
 * the database in place, and deleteAllRecords and the listener classes change it through the
 * static accessors. After every change, Tool.checkImageVisble toggles the empty-state image and
 * the adapter is told to redraw.
 */
package la.dxxd.dxxd.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.adapters.ExpressRecordsAdapter;
import la.dxxd.dxxd.models.courier.QueryedCourier;
import la.dxxd.dxxd.utils.ExpressQueryDBManager;
import la.dxxd.dxxd.utils.Tool;

import unnamed.ExpressRecordsDeleteMenuCreator;
import unnamed.DialogDismissListener;
import unnamed.ExpressRecordDeleteListener;
import unnamed.ExpressRecordsBackClickListener;
import unnamed.ExpressRecordsConfirmListener;

/**
 * The saved waybill queries, latest first. A row swiped aside can be deleted, the menu clears them
 * all after a confirm, and a tap queries the waybill again.
 */
public class ExpressRecordsActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private SwipeMenuListView listView;
    private ImageView emptyImage;
    private ExpressRecordsAdapter adapter;
    private ExpressQueryDBManager dbManager;
    /**
     * Passed to the adapter by reference in onCreate, so it is always cleared and refilled, never
     * reassigned; a new list would leave the adapter showing the old one.
     */
    private List<QueryedCourier> courierList = new ArrayList<>();

    // Accessors used by the listeners
    public static List<QueryedCourier> getCourierList(ExpressRecordsActivity activity) {
        return activity.courierList;
    }

    public static ExpressQueryDBManager getDbManager(ExpressRecordsActivity activity) {
        return activity.dbManager;
    }

    public static ImageView getEmptyImage(ExpressRecordsActivity activity) {
        return activity.emptyImage;
    }

    public static ExpressRecordsAdapter getAdapter(ExpressRecordsActivity activity) {
        return activity.adapter;
    }

    /**
     * Clears the database first, then the in-memory list, so the two agree before the view is
     * refreshed. The empty image is checked before notifyDataSetChanged so both update in the same
     * pass.
     */
    public static void deleteAllRecords(ExpressRecordsActivity activity) {
        activity.dbManager.delete();
        activity.courierList.clear();
        Tool.checkImageVisble(activity.courierList, activity.emptyImage);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_records);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        Tool.setToolbar(this, toolbar, "查询记录");
        toolbar.setNavigationOnClickListener(new ExpressRecordsBackClickListener(this));

        // A shared instance, obtained once and reused for every query and delete.
        dbManager = ExpressQueryDBManager.getInstance(this);
        emptyImage = (ImageView) findViewById(R.id.iv_empty);
        listView = (SwipeMenuListView) findViewById(R.id.lv_express_records);
        adapter = new ExpressRecordsAdapter(this, courierList);
        listView.setAdapter(adapter);
        // The creator builds the swipe menu for each row, and the listener handles taps on it.
        listView.setMenuCreator(new ExpressRecordsDeleteMenuCreator(this));
        listView.setOnMenuItemClickListener(new ExpressRecordDeleteListener(this));
        listView.setOnItemClickListener(this);
    }

    /**
     * Reloaded on every return, since a query from here saves the record again under a new id.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Clears before adding, so records are not listed twice after returning from another
        // screen.
        courierList.clear();
        courierList.addAll(dbManager.query());
        Tool.checkImageVisble(courierList, emptyImage);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Indexes courierList directly; this relies on the adapter showing rows in the same order
        // as the list.
        QueryedCourier courier = courierList.get(position);
        Intent intent = new Intent(this, QueryResultActivity.class);
        intent.putExtra("express_name", courier.getExpressName());
        intent.putExtra("courier_number", courier.getCourierNum());
        intent.putExtra("express_logo", courier.getExpressImage());
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_express_records, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_clear) {
            // Nothing is deleted here; clearing waits for the positive button's listener.
            new AlertDialog.Builder(this).setMessage("确定清空所有查询记录吗？")
                    .setPositiveButton("确定", new ExpressRecordsConfirmListener(this))
                    .setNegativeButton("取消", new DialogDismissListener(this)).show();
        }
        // Every item, clear included, is still passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
