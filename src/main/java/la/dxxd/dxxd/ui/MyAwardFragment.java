/*
 * Builds one tab's list as a bare RecyclerView, whose AwardAdapter gets the award held by
 * MyAwardActivity and the direction stored in the fragment's arguments.
 */
package la.dxxd.dxxd.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import unnamed.AwardAdapter;

/**
 * One tab of MyAwardActivity: direction 0 lists the awards given, 1 those received.
 */
public class MyAwardFragment extends Fragment {
    private static final String ARG_DIRECTION = "direction";

    /**
     * The direction goes into the arguments Bundle, so it survives the system recreating the
     * fragment.
     */
    public static MyAwardFragment newInstance(int direction) {
        MyAwardFragment fragment = new MyAwardFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_DIRECTION, direction);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The cast ties this fragment to MyAwardActivity, where it throws ClassCastException under
        // any other host. The award must already be set, which holds because initData installs the
        // pager adapter only after it arrives.
        recyclerView.setAdapter(new AwardAdapter(this, MyAwardActivity.getAward((MyAwardActivity) getActivity()),
                getArguments().getInt(ARG_DIRECTION)));
        return recyclerView;
    }
}
