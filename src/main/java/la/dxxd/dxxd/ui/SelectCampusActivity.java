/*
 * Runs the campus search. Every change to the input text, plus an empty keyword at open, is sent
 * as "keyword" to the campus suggestion endpoint. Each successful reply replaces the contents of
 * the campuses list, which the adapter shows by reference, and then notifies the adapter. A tapped
 * row posts its campus on the default EventBus and closes the screen. The activity itself is the
 * text watcher, the item-click listener and the response and error listener.
 */
package la.dxxd.dxxd.ui;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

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
import la.dxxd.dxxd.adapters.SelectCampusAdapter;
import la.dxxd.dxxd.adapters.OnCampusItemClickListener;
import la.dxxd.dxxd.models.Event;
import la.dxxd.dxxd.models.auth.CampusSuggestion;
import la.dxxd.dxxd.utils.Constant;
import la.dxxd.dxxd.utils.JSONObjectRequest;
import la.dxxd.dxxd.utils.Tool;
import la.dxxd.dxxd.utils.VolleySingleton;

/**
 * Lists the campuses whose name matches what is typed (auth.campus_suggestion); the tapped campus
 * goes back to BindPhoneActivity as an Event.SelectCampusEvent.
 */
public class SelectCampusActivity extends AppCompatActivity implements TextWatcher, OnCampusItemClickListener,
        Response.Listener<JSONObject>, Response.ErrorListener {

    /**
     * Shared by reference with SelectCampusAdapter; final, so the adapter and this class always
     * see one list, changed only in place.
     */
    private final List<CampusSuggestion> campuses = new ArrayList<>();
    private SelectCampusAdapter adapter;
    private RecyclerView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_campus);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("选择学校");
        toolbar.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (RecyclerView) findViewById(R.id.select_campus_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SelectCampusAdapter(campuses);
        adapter.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        ((EditText) findViewById(R.id.select_campus_input)).addTextChangedListener(this);
        // An empty keyword fills the list before anything is typed.
        loadCampuses("");
    }

    private void loadCampuses(String keyword) {
        Map<String, String> params = Tool.getParams(this);
        params.put("keyword", keyword);
        // Earlier requests are not cancelled, so replies replace the list in the order they
        // arrive, not the order they were sent.
        VolleySingleton.getInstance(this).getRequestQueue().add(new JSONObjectRequest(Constant.AUTHCAMPUSSUGGESTION, params, this, this));
    }

    @Override
    public void onResponse(JSONObject response) {
        // A reply such as {"status":"ok","result":[...]} fills the list; any other status shows
        // the server's "error" text, and a null reply shows "服务器异常".
        if (response != null && "ok".equals(response.getString("status"))) {
            // Cleared first, so each reply shows only its own matches rather than adding to the
            // last ones.
            campuses.clear();
            campuses.addAll(JSON.parseArray(response.getString("result"), CampusSuggestion.class));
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
    public void onItemClick(View v, int position) {
        // position indexes campuses, the same list the adapter draws, so the posted campus is the
        // row that was tapped.
        EventBus.getDefault().post(new Event.SelectCampusEvent(campuses.get(position)));
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit sends a request; typing "abc" sends three, with the keywords "a", "ab" and
        // "abc".
        loadCampuses(s.toString());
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
