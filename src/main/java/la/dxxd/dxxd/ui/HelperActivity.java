/*
 * Lists other users' open help requests and lets this user accept one. onCreate wires the refresh
 * layout and RecyclerView to helpList, then starts the first load. onRefresh queues help.list and
 * onClick queues an accept. The listener classes update helpList, the adapter, the empty image and
 * the spinner through the static accessors.
 */
package la.dxxd.dxxd.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.adapters.HelperAdapter;
import la.dxxd.dxxd.models.help.HelpInfo;
import la.dxxd.dxxd.utils.Constant;
import la.dxxd.dxxd.utils.JSONObjectRequest;
import la.dxxd.dxxd.utils.Tool;
import la.dxxd.dxxd.utils.VolleySingleton;

import unnamed.HelpListResponseListener;
import unnamed.HelperAcceptListener;
import unnamed.HelperErrorListener;
import unnamed.HelperSilentErrorListener;

/**
 * The open help requests of other users. Pull to refresh reloads them; a tap on a row's text
 * accepts that request, and its avatar opens the user's profile (HelperAdapter).
 */
public class HelperActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, HelperAdapter.OnItemClickListener {

    /**
     * Handed to HelperAdapter by reference, so listeners must change it in place for the adapter
     * to see the changes.
     */
    private List<HelpInfo> helpList = new ArrayList<>();
    private HelperAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private ImageView emptyImage;
    private RequestQueue requestQueue;

    // Accessors used by the listener classes
    public static List<HelpInfo> getHelpList(HelperActivity activity) {
        return activity.helpList;
    }

    /**
     * Acts only on the layout it is given; the activity argument is not read.
     */
    public static void stopRefreshing(HelperActivity activity, SwipeRefreshLayout refreshLayout) {
        refreshLayout.setRefreshing(false);
    }

    public static SwipeRefreshLayout getRefreshLayout(HelperActivity activity) {
        return activity.refreshLayout;
    }

    public static ImageView getEmptyImage(HelperActivity activity) {
        return activity.emptyImage;
    }

    public static HelperAdapter getAdapter(HelperActivity activity) {
        return activity.adapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helper);
        Tool.setToolbar(this, (Toolbar) findViewById(R.id.toolbar), "帮拿动态");
        requestQueue = VolleySingleton.getInstance(this).getRequestQueue();

        emptyImage = (ImageView) findViewById(R.id.empty_imageview);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.helper_refresh);
        refreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.helper_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HelperAdapter(this, helpList);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        // Setting the spinner from code does not fire OnRefreshListener, so onRefresh is called
        // directly to start the first load.
        refreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Each pull queues a new request with the stored user parameters and nothing else.
        requestQueue.add(new JSONObjectRequest(Constant.DOMAIN + "help.list", Tool.getParams(this),
                new HelpListResponseListener(this), new HelperErrorListener(this)));
    }

    @Override
    public void onClick(View view, int position) {
        // Starts from the same map Tool.getParams builds for the list request and adds the id of
        // the tapped request.
        Map<String, String> params = Tool.getParams(this);
        // position comes from the adapter and indexes helpList, so both must hold the same order.
        params.put("help_request_id", String.valueOf(helpList.get(position).getId()));
        requestQueue.add(new JSONObjectRequest(Constant.HELPACCEPT, params,
                new HelperAcceptListener(this), new HelperSilentErrorListener(this)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            // Returns true so the superclass does not handle home as well.
            return true;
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
