/*
 * Loads the user's waybills once at open, with "status" set to "all", into a list the adapter
 * shows by reference. The adapter keeps the chosen row in mCurSelect. The confirm button reads
 * that field: -1 shows a prompt, and any other value posts the waybill at that index on the
 * default EventBus and closes the screen.
 */
package la.dxxd.dxxd.ui;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.adapters.SelectParcelAdapter;
import la.dxxd.dxxd.models.Event;
import la.dxxd.dxxd.models.waybill.WayBillList;
import la.dxxd.dxxd.utils.Constant;
import la.dxxd.dxxd.utils.JSONObjectRequest;
import la.dxxd.dxxd.utils.Tool;
import la.dxxd.dxxd.utils.VolleySingleton;

/**
 * Lists the user's waybills (waybills.list) with one radio choice; the confirmed waybill goes back
 * to ChatActivity as an Event.SelectParcelEvent.
 */
public class SelectParcelActivity extends AppCompatActivity implements View.OnClickListener,
        Response.Listener<JSONObject>, Response.ErrorListener {

    /**
     * Shared by reference with SelectParcelAdapter, so mCurSelect indexes this same list.
     */
    private final List<WayBillList> parcels = new ArrayList<>();
    private SelectParcelAdapter adapter;
    private RecyclerView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_parcel);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("选择快递");
        toolbar.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (RecyclerView) findViewById(R.id.rv_select_parcel);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SelectParcelAdapter(parcels);
        listView.setAdapter(adapter);
        findViewById(R.id.btn_select_parcel_confirm).setOnClickListener(this);

        Map<String, String> params = Tool.getParams(this);
        params.put("status", "all");
        VolleySingleton.getInstance(this).getRequestQueue().add(new JSONObjectRequest(Constant.TEST_WAYLIST_URL, params, this, this));
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response != null && "ok".equals(response.getString("status"))) {
            // Appended without clearing; the request is sent only once, from onCreate, so the list
            // starts empty.
            parcels.addAll(JSON.parseArray(response.getString("result"), WayBillList.class));
            adapter.notifyDataSetChanged();
        } else {
            Snackbar.make(listView, response == null ? "服务器异常" : response.getString("error"), Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Snackbar.make(listView, "网络异常", Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        // -1 stands for no choice; any other value is used directly as an index into parcels.
        if (adapter.mCurSelect == -1) {
            Snackbar.make(listView, "请选择一个快递", Snackbar.LENGTH_SHORT).show();
        } else {
            EventBus.getDefault().post(new Event.SelectParcelEvent(parcels.get(adapter.mCurSelect)));
            finish();
        }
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
