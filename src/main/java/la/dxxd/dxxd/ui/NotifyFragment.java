/*
 * Lists waybills in a swipeable list inside a pull-to-refresh layout, filtered by status: all,
 * picked or unpicked. Each load turns the refresh spinner on and posts the status and the stored
 * token to the waybill list endpoint on the shared Volley queue, with response and error listeners
 * that are given this fragment. Filter clicks record the choice in the static STATUS_TYPE, which
 * later pull-to-refresh reloads reuse. A notify bar sits hidden above the list, and
 * animateNotifyBar slides the bar and the list down or back. EventBus events replace one waybill
 * or reload everything, from onCreate until onDestroy.
 */
package la.dxxd.dxxd.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.fortysevendeg.swipelistview.SwipeListViewListener;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.adapters.NotifyAdapter;
import la.dxxd.dxxd.models.Event.FetchFinishedWaybillEvent;
import la.dxxd.dxxd.models.Event.UpdateWaybillEvent;
import la.dxxd.dxxd.models.waybill.WayBillList;
import la.dxxd.dxxd.utils.Constant;
import la.dxxd.dxxd.utils.JsonRequestBase;
import la.dxxd.dxxd.utils.VolleySingleton;

import unnamed.WaybillSwipeListener;
import unnamed.NotifyErrorListener;
import unnamed.NotifyResponseListener;
import unnamed.NotifyLayoutListener;
import unnamed.NotifyRefreshRunnable;

public class NotifyFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener {
    private OnFragmentInteractionListener listener;
    private String firstParam;
    private String secondParam;
    private RequestQueue requestQueue;
    private JsonRequestBase request;
    private List<WayBillList> waybills;
    private NotifyAdapter adapter ;

    private ViewGroup notifyBar;
    private  View overlay;

    private ImageView headerIcon;
    private LinearLayout allFilter;
    private LinearLayout pickedFilter;
    private LinearLayout unpickedFilter;

    public static final String STATUS_FILTER_ALL ="all";
    public static final String STATUS_FILTER_PICKED ="picked";
    public static final String STATUS_FILTER_UNPICKED ="unpicked";
    /**
     * Static and mutable, so the chosen filter is shared by every instance and survives recreation
     * of the fragment; onCreateView still loads all waybills whatever it holds.
     */
    public static String STATUS_TYPE =STATUS_FILTER_ALL;
    private SwipeListView listView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Bar size in pixels. It stays 0 until initBarLayout runs, and expandNotifyBar moves the
     * targets by barHeight.
     */
    private int barHeight;
    private int barWidth;
    /**
     * Toggled between COLLAPSED and EXPANDED by the two animation methods; animateNotifyBar
     * switches on it.
     */
    private int barState = Constant.COLLAPSED;
    private Handler handler = new Handler();
    /**
     * Holds the delayed callback posted in onRefresh, so onDestroy can remove it.
     */
    private Handler refreshHandler = new Handler();
    /**
     * Created with this fragment during construction; getSwipeListener returns this same instance.
     */
    private SwipeListViewListener swipeListener = new WaybillSwipeListener(NotifyFragment.this);
    private Response.ErrorListener errorListener = new NotifyErrorListener(NotifyFragment.this);

    // Accessors used by the listener classes
    public static void initBarLayout(NotifyFragment fragment) {
        fragment.initBarLayout();
    }
    public static void stopRefreshing(NotifyFragment fragment) {
        fragment.stopRefreshing();
    }
    public static SwipeRefreshLayout getRefreshLayout(NotifyFragment fragment) {
        return fragment.refreshLayout;
    }
    public static void setWaybills(NotifyFragment fragment, List<WayBillList> waybills) {
        fragment.waybills = waybills;
    }
    public static List<WayBillList> getWaybills(NotifyFragment fragment) {
        return fragment.waybills;
    }
    public static ImageView getHeaderIcon(NotifyFragment fragment) {
        return fragment.headerIcon;
    }
    public static void setAdapter(NotifyFragment fragment, NotifyAdapter adapter) {
        fragment.adapter = adapter;
    }
    public static NotifyAdapter getAdapter(NotifyFragment fragment) {
        return fragment.adapter;
    }
    public static SwipeListView getListView(NotifyFragment fragment) {
        return fragment.listView;
    }
    public static SwipeListViewListener getSwipeListener(NotifyFragment fragment) {
        return fragment.swipeListener;
    }

    /**
     * The arguments go in a Bundle so they are restored with the fragment; onCreate reads them
     * back into firstParam and secondParam.
     */
    public static NotifyFragment newInstance(String param1, String param2) {
        NotifyFragment fragment = new NotifyFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    public NotifyFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans onCreate to onDestroy, which is longer than the view's life.
        EventBus.getDefault().register(NotifyFragment.this);
        if (getArguments() != null) {
            firstParam = getArguments().getString("param1");
            secondParam = getArguments().getString("param2");
        }
    }

    /**
     * status is one of the filter strings; the token falls back to an empty string.
     */
    public Map getParas(String type){
        Map<String,String> paras =new HashMap<>();
        paras.put("status",type);
        paras.put("token",getActivity().getSharedPreferences("user",Context.MODE_PRIVATE).getString("token",""));
        return paras;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notify, container, false);
        bindViews(view);

        // Must be set before loadWaybills, which adds to it.
        requestQueue = VolleySingleton.getInstance(getActivity()).getRequestQueue();
        loadWaybills(STATUS_FILTER_ALL);
        return view;
    }

    private void loadWaybills(final String status) {
        // The spinner turns on before the request is sent; stopRefreshing turns it off.
        startRefreshing();
        // The status is passed to the response listener along with the fragment.
        Response.Listener listener =new NotifyResponseListener(NotifyFragment.this,status);
        // Each call overwrites request with the newest one; earlier requests are not cancelled and
        // may still complete.
        request =new JsonRequestBase(Request.Method.POST, "https://api.example/api/v1/waybills.list/",getParas(status),listener,errorListener);
        requestQueue.add(request);
    }

    private void bindViews(View view){
        headerIcon =(ImageView) view.findViewById(R.id.notify_header_icon);
        allFilter =(LinearLayout) view.findViewById(R.id.notify_filter_all);
        allFilter.setOnClickListener(this);
        unpickedFilter =(LinearLayout) view.findViewById(R.id.notify_filter_unpick);
        pickedFilter =(LinearLayout) view.findViewById(R.id.notify_filter_pick);
        pickedFilter.setOnClickListener(this);
        unpickedFilter.setOnClickListener(this);
        notifyBar =(ViewGroup) view.findViewById(R.id.notify_bar);
        overlay =view.findViewById(R.id.notify_overlay);
        listView =(SwipeListView) view.findViewById(R.id.fragment_notify_list);
        refreshLayout =(SwipeRefreshLayout) view.findViewById(R.id.fragment_notify_refresh);
        // Pull-down gestures are routed to onRefresh.
        refreshLayout.setOnRefreshListener(this);

    }

    public void onButtonPressed(int position) {
        // Does nothing after onDetach has cleared the listener.
        if (listener != null) {
            listener.onFragmentInteraction(position);
        }

    }

    @Override
    public void onViewCreated(View view,Bundle savedInstanceState){
        super.onViewCreated(view,savedInstanceState);
        ViewTreeObserver treeObserver = view.getViewTreeObserver();
        // The observer and the view go to the listener. The bar's height is 0 before layout, so
        // sizing the bar has to wait for a layout pass.
        treeObserver.addOnGlobalLayoutListener(new NotifyLayoutListener(NotifyFragment.this,treeObserver,view));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement OnFragmentInteractionListener; otherwise attaching
            // fails with a ClassCastException that names the activity.
            listener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onRefresh() {
        // Closes any open swipe on the visible rows before reloading; getChildCount counts only
        // the rows currently laid out.
        for (int i=0;i<listView.getChildCount();i++){
            listView.closeAnimate(i);
        }
        // Scheduled 10000 ms later whether or not the load has finished; removed in onDestroy.
        refreshHandler.postDelayed(new NotifyRefreshRunnable(NotifyFragment.this),10000);
        // Reloads with the last chosen filter; a STATUS_TYPE outside the three constants starts no
        // load.
        if (STATUS_TYPE.equals(STATUS_FILTER_ALL)){
            loadWaybills(STATUS_FILTER_ALL);
        }else if (STATUS_TYPE.equals(STATUS_FILTER_PICKED)){
            loadWaybills(STATUS_FILTER_PICKED);
        }else if (STATUS_TYPE.equals(STATUS_FILTER_UNPICKED)){
            loadWaybills(STATUS_FILTER_UNPICKED);
        }

    }

    @Override
    public void onClick(View v) {
        // Each filter stores its status before loading, so a later pull-to-refresh repeats it.
        switch (v.getId()){
            case R.id.notify_filter_all:
                STATUS_TYPE =STATUS_FILTER_ALL;
                loadWaybills(STATUS_FILTER_ALL);
                break;
            case R.id.notify_filter_pick:
                STATUS_TYPE =STATUS_FILTER_PICKED;
                loadWaybills(STATUS_FILTER_PICKED);
                break;
            case R.id.notify_filter_unpick:
                STATUS_TYPE =STATUS_FILTER_UNPICKED;
                loadWaybills(STATUS_FILTER_UNPICKED);

                break;

        }
    }

    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(int msg);
    }

    // Moves the bar above its place by its own height so it starts hidden.
    private void initBarLayout(){
        // Needs a bar that has been laid out, because before layout its height and width are 0 and
        // it would not move. A 120-pixel bar, for example, gets topMargin -120, which puts it just
        // above the top of its parent.
        barHeight =notifyBar.getHeight();
        barWidth =notifyBar.getWidth();
        RelativeLayout.LayoutParams layoutParams =new RelativeLayout.LayoutParams(barWidth,barHeight);
        layoutParams.topMargin =-barHeight;
        notifyBar.setLayoutParams(layoutParams);
    }

    public void expandNotifyBar(Object... targets){
        AnimatorSet animatorSet =new AnimatorSet();
        for (Object object :targets) {
            // Animates translationY to barHeight. With the bar at top margin -barHeight, the bar
            // and the list both move down by the same amount and the bar comes into view; for a
            // 120-pixel bar both shift by 120. Animators added with play start together when the
            // set starts.
            ObjectAnimator	animator = ObjectAnimator.ofFloat(object, "translationY", barHeight);
            animator.setDuration(250);
            animatorSet.play(animator);
        }
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.start();
        barState =Constant.EXPANDED;

    }

    private void collapseNotifyBar(Object... targets){
        AnimatorSet animatorSet =new AnimatorSet();
        View view =getActivity().findViewById(R.id.activity_main_container);
        for (Object object :targets) {
            // Returns translationY to 0, which puts the bar back above the top and the list back
            // in its place.
            ObjectAnimator	animator = ObjectAnimator.ofFloat(object, "translationY", 0);
            animator.setDuration(250);
            animatorSet.play(animator);
        }
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.start();
        barState =Constant.COLLAPSED;
    }

    /**
     * Acts only for states 0 and 1; any other value leaves the bar where it is.
     */
    public void animateNotifyBar(){
        switch (barState){
            case 0: // collapsed
                expandNotifyBar(notifyBar,refreshLayout);
                break;
            case 1: // expanded
                collapseNotifyBar(notifyBar,refreshLayout);
                break;

        }

    }

    private void stopRefreshing(){
        // Turns the spinner off only if it is on; the views must already be bound.
        if (refreshLayout.isRefreshing()){
            refreshLayout.setRefreshing(false);
        }
    }

    private void startRefreshing(){
        // Skipped if bindViews has not yet set the layout.
        if (refreshLayout!=null){
            refreshLayout.setRefreshing(true);
        }
    }


    public void onEventMainThread(UpdateWaybillEvent event){
        // position indexes waybills and must lie within it. The item is replaced in place and the
        // adapter redraws.
        waybills.set(event.getPosition(), event.getWayBill());
        adapter.notifyDataSetChanged();
    }

    public void onEventMainThread(FetchFinishedWaybillEvent event){
        // Reloads with the all filter whatever STATUS_TYPE holds, and leaves STATUS_TYPE
        // unchanged.
        loadWaybills(STATUS_FILTER_ALL);
        Log.e("fetch",event.getClass().toString()+"---done");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(NotifyFragment.this);
        // A null token removes every pending callback, including the delayed refresh runnable, so
        // none runs after the fragment is destroyed.
        refreshHandler.removeCallbacksAndMessages(null);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing is paired with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("NotifyFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NotifyFragment");

    }
}
