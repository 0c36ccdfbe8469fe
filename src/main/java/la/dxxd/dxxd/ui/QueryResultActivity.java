/*
 * Shows the tracking result for one waybill. onCreate reads the company name, number and logo from
 * the intent, then sends a waybill_query request whose success listener also gets the query
 * database manager. The static accessors give the listener classes the title, logo, list, adapter
 * and progress bar, which are private fields. Home in the toolbar finishes the activity.
 */
package la.dxxd.dxxd.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.Map;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.adapters.QueryResultAdapter;
import la.dxxd.dxxd.utils.DividerItemDecoration;
import la.dxxd.dxxd.utils.ExpressQueryDBManager;
import la.dxxd.dxxd.utils.JSONObjectRequest;
import la.dxxd.dxxd.utils.Tool;
import la.dxxd.dxxd.utils.VolleySingleton;

import unnamed.QueryResultErrorListener;
import unnamed.QueryResultListener;

public class QueryResultActivity extends AppCompatActivity{

    private TextView titleView;
    private CircleImageView logoView;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private QueryResultAdapter adapter;
    private RequestQueue requestQueue;
    /**
     * Kept in a field after being queued in onCreate.
     */
    private JSONObjectRequest queryRequest;

    private SmoothProgressBar progressBar;

    /**
     * Each of these is null when the intent lacks that extra; the name and number then go into the
     * request as null values.
     */
    private String companyName;
    private String waybillNo;
    private String expressLogo;

    // Accessors used by the listeners
    public static String getExpressName(QueryResultActivity activity) {
        return activity.companyName;
    }

    /**
     * adapter is only ever assigned through this accessor, never inside this class itself.
     */
    public static QueryResultAdapter setAdapter(QueryResultActivity activity, QueryResultAdapter adapter) {
        activity.adapter = adapter;
        return adapter;
    }

    public static String getCourierNum(QueryResultActivity activity) {
        return activity.waybillNo;
    }

    public static TextView getResultTitleView(QueryResultActivity activity) {
        return activity.titleView;
    }

    public static QueryResultAdapter getAdapter(QueryResultActivity activity) {
        return activity.adapter;
    }

    public static RecyclerView getResultListView(QueryResultActivity activity) {
        return activity.recyclerView;
    }

    public static String getExpressImageUrl(QueryResultActivity activity) {
        return activity.expressLogo;
    }

    public static CircleImageView getExpressImageView(QueryResultActivity activity) {
        return activity.logoView;
    }

    public static SmoothProgressBar getProgressView(QueryResultActivity activity) {
        return activity.progressBar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inquiry_service_service);

        Intent intent = getIntent();
        // Singleton database manager, passed to the success listener.
        ExpressQueryDBManager operateExpressQueryDB = ExpressQueryDBManager.getInstance(this);


        progressBar = (SmoothProgressBar)findViewById(R.id.loading_process_dialog_progressbar);
        progressBar.setInterpolator(new AccelerateInterpolator());

        titleView = (TextView)findViewById(R.id.tv_query_title);
        toolbar = (Toolbar)findViewById(R.id.toolbar_query_result);
        logoView = (CircleImageView)findViewById(R.id.cv_primary);
        recyclerView = (RecyclerView)findViewById(R.id.rv_query_tasks);
        // Adds dividers between the vertical result rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        Tool.setToolbar(this, toolbar, "查询详情");

        // The extras must be read before the request is built further down, because buildQueryParams
        // takes its values from these fields.
        if(intent != null){
            companyName = intent.getStringExtra("express_name");
            waybillNo = intent.getStringExtra("courier_number");
            expressLogo = intent.getStringExtra("express_logo");

        }

        // The layout manager is set before the request is queued, so it is already in place when a
        // listener installs an adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        queryRequest = new JSONObjectRequest("https://production.api.service.example/api/v1/service.waybill_query", buildQueryParams(),
                new QueryResultListener(this, operateExpressQueryDB), new QueryResultErrorListener(this));

        requestQueue = VolleySingleton.getInstance(this).getRequestQueue();
        requestQueue.add(queryRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_query_result, menu);
        return true;
    }

    /**
     * Adds company_name and waybill_no to the map from Tool.getParams; both come from the intent
     * fields and may be null.
     */
    public Map<String, String> buildQueryParams(){
        Map<String, String> params = Tool.getParams(this);
        params.put("company_name", companyName);
        params.put("waybill_no", waybillNo);
        return params;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity; every item, handled or not, still goes to super.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;

        }

        return super.onOptionsItemSelected(item);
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
