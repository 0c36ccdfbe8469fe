/*
 * Shows the services page. The list request is sent each time the view is created, and a
 * successful reply replaces the services list that ServiceAdapter shows by reference. Errors
 * appear as snackbars only while the fragment still has a view, since a reply can arrive after the
 * view is gone. Inside MainActivity's pager, whose offscreen limit keeps all three pages, the view
 * is normally made and loaded once.
 */
package la.dxxd.dxxd.ui;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.adapters.ServiceAdapter;
import la.dxxd.dxxd.models.service.ServiceList;
import la.dxxd.dxxd.utils.Constant;
import la.dxxd.dxxd.utils.JSONObjectRequest;
import la.dxxd.dxxd.utils.Tool;
import la.dxxd.dxxd.utils.VolleySingleton;

/**
 * The main screen's services page: one card per service of service.list; ServiceAdapter makes
 * each card open its screen.
 */
public class ServiceFragment extends Fragment implements Response.Listener<JSONObject>, Response.ErrorListener {

    /**
     * Shared by reference with ServiceAdapter; final, so it is only ever changed in place.
     */
    private final List<ServiceList> services = new ArrayList<>();
    private ServiceAdapter adapter;
    private RecyclerView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service, container, false);
        listView = (RecyclerView) view.findViewById(R.id.service_list);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ServiceAdapter(services, getActivity());
        listView.setAdapter(adapter);
        // The request is sent from onCreateView, so every new view reloads the list; onResponse
        // clears it first, so reloads don't stack.
        VolleySingleton.getInstance(getActivity()).getRequestQueue()
                .add(new JSONObjectRequest(Constant.TEST_SERVICE_URL, Tool.getParams(getActivity()), this, this));
        return view;
    }

    @Override
    public void onResponse(JSONObject response) {
        // The success path updates the list and adapter even with no view; the adapter keeps the
        // data for the next view.
        if (response != null && "ok".equals(response.getString("status"))) {
            services.clear();
            services.addAll(JSON.parseArray(response.getString("result"), ServiceList.class));
            adapter.notifyDataSetChanged();
        } else if (getView() != null) {
            Snackbar.make(listView, response == null ? "服务器异常" : response.getString("error"), Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The same guard as in onResponse: no snackbar is shown once the view is gone.
        if (getView() != null) {
            Snackbar.make(listView, "网络异常", Snackbar.LENGTH_SHORT).show();
        }
    }
}
