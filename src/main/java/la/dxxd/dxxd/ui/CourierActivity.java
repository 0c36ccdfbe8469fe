/*
 * onCreate wires the views, reads courierId and sends courier.info through the shared Volley
 * queue, with response and error listeners built from this activity. setCourier and runUpdateViews
 * are the way to store and draw a result from outside. The info request and the like request both
 * carry courierParams. onResume marks the screen visible and starts a CourierClockTask thread;
 * onPause clears the flag. The listener and task objects reach private state only through the
 * static accessors.
 */
package la.dxxd.dxxd.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.custom_views.Clock;
import la.dxxd.dxxd.models.courier.Courier;
import la.dxxd.dxxd.models.courier.CourierTime;
import la.dxxd.dxxd.utils.Constant;
import la.dxxd.dxxd.utils.JSONObjectRequest;
import la.dxxd.dxxd.utils.Tool;
import la.dxxd.dxxd.utils.VolleySingleton;

import unnamed.CourierClockTask;
import unnamed.CourierErrorListener;
import unnamed.CourierFinishListener;
import unnamed.CourierInfoErrorListener;
import unnamed.CourierInfoResponseListener;
import unnamed.CourierLikeResponseListener;

/**
 * One courier, by the "courier_id" extra: courier.info fills the name, likes and delivery times,
 * a clock ticks while the screen is visible, and the like icon sends courier.like.
 */
public class CourierActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private Courier courier;
    private ImageView likeIcon;
    private TextView likesCount;
    private TextView nameView;
    private TextView timesView;
    private Clock clock;
    /**
     * Stays -1 when the intent has no "courier_id" extra.
     */
    private long courierId;
    private RequestQueue requestQueue;
    /**
     * Read by CourierClockTask on its own thread.
     */
    private volatile boolean visible;

    // Accessors used by the listener classes
    public static Toolbar getToolbar(CourierActivity activity) {
        return activity.toolbar;
    }

    public static void setCourier(CourierActivity activity, Courier courier) {
        activity.courier = courier;
    }

    public static Courier getCourier(CourierActivity activity) {
        return activity.courier;
    }

    public static void runUpdateViews(CourierActivity activity) {
        // Calls updateViews, which reads courier, so setCourier must have been called first.
        activity.updateViews();
    }

    public static ImageView getLikeIcon(CourierActivity activity) {
        return activity.likeIcon;
    }

    public static TextView getLikesCount(CourierActivity activity) {
        return activity.likesCount;
    }

    public static boolean isVisible(CourierActivity activity) {
        return activity.visible;
    }

    public static Clock getClock(CourierActivity activity) {
        return activity.clock;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courier);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        Tool.setToolbar(this, toolbar, "快递员");
        toolbar.setNavigationOnClickListener(new CourierFinishListener(this));
        likeIcon = (ImageView) findViewById(R.id.like_icon);
        likeIcon.setOnClickListener(this);
        likesCount = (TextView) findViewById(R.id.likes_count);
        clock = (Clock) findViewById(R.id.courier_clock);
        nameView = (TextView) findViewById(R.id.courier_name);
        timesView = (TextView) findViewById(R.id.courier_times);

        requestQueue = VolleySingleton.getInstance(this).getRequestQueue();
        courierId = getIntent().getLongExtra("courier_id", -1);
        requestQueue.add(new JSONObjectRequest(Constant.COURIERINFO, courierParams(),
                new CourierInfoResponseListener(this), new CourierInfoErrorListener(this)));
    }

    private Map<String, String> courierParams() {
        Map<String, String> params = Tool.getParams(this);
        // courier_id goes in as decimal text: an id of 42 becomes "42", and a missing extra
        // becomes "-1".
        params.put("courier_id", String.valueOf(courierId));
        return params;
    }

    private void updateViews() {
        nameView.setText(courier.getCourier_name());
        likesCount.setText(String.valueOf(courier.getCourier_likes()));
        StringBuilder times = new StringBuilder();
        // Each range becomes "start - end" on its own line; ranges 08:00 to 10:00 and 14:00 to
        // 16:00 build "08:00 - 10:00\n14:00 - 16:00\n".
        for (CourierTime time : courier.getTimes()) {
            times.append(time.getStart_time()).append(" - ").append(time.getEnd_time()).append('\n');
        }
        // trim drops the final newline, and an empty times list leaves the text empty.
        timesView.setText(times.toString().trim());
    }

    @Override
    public void onClick(View v) {
        // Each tap queues a new like request with the same params; nothing here limits repeated
        // taps.
        requestQueue.add(new JSONObjectRequest(Constant.COURIERLIKE, courierParams(),
                new CourierLikeResponseListener(this), new CourierErrorListener(this)));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // visible is set before the thread starts, so the new task's first read sees true.
        visible = true;
        // A new thread is started on every resume.
        new Thread(new CourierClockTask(this)).start();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // The volatile write lets the clock thread see the change without locking.
        visible = false;
    }
}
