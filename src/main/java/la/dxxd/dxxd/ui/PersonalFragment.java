/*
 * Shows the signed-in user's own profile and a horizontal row of recommendations, loaded by two
 * POST requests that are sent each time the view is created. Both requests carry the token from
 * the "user" preferences. The static accessors give the listener objects built in the field
 * initializers access to myInfo, the refresh step and the recycler view. An
 * UpdatePersonalInfoEvent on the default EventBus replaces myInfo and refreshes the same views,
 * which is why the fragment stays registered from onCreate until onDestroy. The hosting activity
 * must implement OnFragmentInteractionListener.
 */
package la.dxxd.dxxd.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.models.Event.UpdatePersonalInfoEvent;
import la.dxxd.dxxd.models.personal.MyInfo;
import la.dxxd.dxxd.utils.JsonRequestBase;
import la.dxxd.dxxd.utils.VolleySingleton;

import unnamed.PersonalErrorListener;
import unnamed.PersonalInfoListener;
import unnamed.RecommendListener;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link PersonalFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link PersonalFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PersonalFragment extends Fragment implements View.OnClickListener{
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Copied from the arguments in onCreate, and left null when no arguments were set.
     */
    private String paramOne;
    private String paramTwo;

    /**
     * Host activity, held from onAttach until onDetach; it is null outside that span, and
     * onButtonPressed checks for that.
     */
    private OnFragmentInteractionListener listener;
    private RequestQueue requestQueue;
    private CircleImageView avatarView;

    private TextView nicknameView;
    private TextView phoneView;
    private TextView campusView;
    private TextView helpCountView;
    private TextView waybillCountView;
    private TextView likesView;

    private RelativeLayout photoLayout;
    private RelativeLayout awardLayout;
    private RelativeLayout editProfileLayout;

    /**
     * Profile from the latest info response or UpdatePersonalInfoEvent; it is null until one
     * arrives, which the click handler guards against.
     */
    private MyInfo myInfo;
    private RecyclerView recyclerView;
    /**
     * Built in onCreateView before the requests are queued, so it is ready by the time their
     * responses come back.
     */
    private DisplayImageOptions displayOptions;

    /**
     * One error listener serves both requests sent from onCreateView.
     */
    private Response.ErrorListener errorListener = new PersonalErrorListener(this);

    /**
     * These listeners are constructed with this fragment during field initialization, before any
     * lifecycle method runs.
     */
    private Response.Listener infoListener = new PersonalInfoListener(this);

    private Response.Listener recommendListener = new RecommendListener(this);

    // Accessors used by the response listeners
    public static MyInfo getMyInfo(PersonalFragment fragment) {
        return fragment.myInfo;
    }

    /**
     * Lets listener objects replace myInfo, and returns the value it stored.
     */
    public static MyInfo setMyInfo(PersonalFragment fragment, MyInfo info) {
        fragment.myInfo = info;
        return info;
    }

    /**
     * Refreshes the bound views from myInfo; myInfo must be set and the views bound before this is
     * called.
     */
    public static void updateMyInfoViews(PersonalFragment fragment) {
        fragment.populateViews();
    }

    public static RecyclerView getRecommendListView(PersonalFragment fragment) {
        return fragment.recyclerView;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment PersonalFragment.
     */
    public static PersonalFragment newInstance(String param1, String param2) {
        // The strings travel in the arguments Bundle because the system recreates fragments
        // through the empty public constructor and restores their arguments.
        PersonalFragment fragment = new PersonalFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public Map<String, String> getParams(){
        Map<String, String> map = new HashMap<>();
        // Needs an attached activity; a missing token yields an empty string, which is still sent
        // as the token parameter.
        SharedPreferences preferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        String token = preferences.getString("token", "");
        map.put("token", token);

        return map;
    }

    public PersonalFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events are delivered for the
        // fragment's whole life, including before onCreateView has bound any views.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            paramOne = getArguments().getString(ARG_PARAM1);
            paramTwo = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_personal, container, false);
        // Views must be bound and display options built before the requests go out, because the
        // responses fill these views.
        bindViews(view);
        initImageLoader();

        // Shared queue from the app-wide singleton; every call to onCreateView adds two fresh
        // requests, so re-creating the view fetches both lists again.
        requestQueue = VolleySingleton.getInstance(getActivity()).getRequestQueue();

        final String url = "https://production.api.service.example/api/v1/personal.info/";
        // Each request gets its own map from getParams, holding only the token.
        JsonRequestBase infoRequest = new JsonRequestBase(Request.Method.POST, url, getParams(), infoListener, errorListener);
        JsonRequestBase recommendRequest = new JsonRequestBase(Request.Method.POST, "https://production.api.service.example/api/v1/recommend.list/", getParams(), recommendListener, errorListener);

        requestQueue.add(infoRequest);
        requestQueue.add(recommendRequest);

        return view;
    }

    private void bindViews(View view){
        nicknameView = (TextView)view.findViewById(R.id.tv_name);
        phoneView = (TextView)view.findViewById(R.id.tv_tip);
        avatarView = (CircleImageView)view.findViewById(R.id.cv_my_photo);
        campusView = (TextView)view.findViewById(R.id.tv_campus);
        helpCountView = (TextView)view.findViewById(R.id.tv_total_added_people);
        waybillCountView = (TextView)view.findViewById(R.id.tv_total_map_provide);
        likesView = (TextView)view.findViewById(R.id.tv_total_like_char);

        photoLayout = (RelativeLayout)view.findViewById(R.id.rl_my_photo);
        awardLayout = (RelativeLayout)view.findViewById(R.id.rl_my_reward);
        editProfileLayout = (RelativeLayout)view.findViewById(R.id.rl_edit_profile);

        // All three rows share this fragment as their click listener; onClick tells them apart by
        // view id.
        editProfileLayout.setOnClickListener(this);
        awardLayout.setOnClickListener(this);
        photoLayout.setOnClickListener(this);

        recyclerView = (RecyclerView)view.findViewById(R.id.rv_recommand);
        // Horizontal, non-reversed layout for the recommendation row.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    }

    public void onButtonPressed(int theme) {
        // Ignored while detached, because onDetach clears listener.
        if (listener != null) {
            listener.onFragmentInteraction(theme);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at attach time when the host does not implement the interface, rather than at
            // the first interaction.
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
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_edit_profile:
                // Editing and awards both need loaded profile data, so taps before the info
                // response are dropped; the photo row works without it.
                if(myInfo != null){
                    Intent editIntent = new Intent(getActivity(), EditProfileActivity.class);
                    // Passing MyInfo as an extra requires it to be Serializable or Parcelable.
                    editIntent.putExtra("myinfo", myInfo);
                    startActivity(editIntent);
                }
                break;

            case R.id.rl_my_photo:
                Intent photoIntent = new Intent(getActivity(), MyPhotoActivity.class);
                startActivity(photoIntent);
                break;

            case R.id.rl_my_reward:
                if(myInfo!=null){
                    Intent intent = new Intent(getActivity(), MyAwardActivity.class);
                    intent.putExtra("avatar", myInfo.getRound_avatar_url());
                    startActivity(intent);
                }

                break;
        }
    }

    public void initImageLoader() {
        // Caches in memory and on disk; RGB_565 uses two bytes per pixel instead of four and drops
        // alpha to save memory.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    private void populateViews(){
        // When the avatar URL is null or empty, the view keeps whatever image it already had.
        if( myInfo.getRound_avatar_url()!=null && !myInfo.getRound_avatar_url().equals(""))
            ImageLoader.getInstance().displayImage(myInfo.getRound_avatar_url(), avatarView, displayOptions);

       nicknameView.setText(myInfo.getNickname());
       phoneView.setText(myInfo.getPhone());
       campusView.setText(myInfo.getCampus_name());
       helpCountView.setText(myInfo.getHelp_requests_count());
        waybillCountView.setText(myInfo.getWaybills_count());

    }

    /**
     * EventBus calls this on the main thread, so views can be touched directly.
     */
    public void onEventMainThread(UpdatePersonalInfoEvent event){
        myInfo = event.getMyInfo();
        populateViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(int theme);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the analytics page span matches the time the
        // fragment is in the foreground.
        MobclickAgent.onPageStart("PersonalFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PersonalFragment");
    }
}
