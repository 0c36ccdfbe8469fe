/*
 * Shows one waybill, loaded from the server by the id in the launching intent. Once loaded, it
 * lets the user call or text the courier, open the courier page, mark the waybill picked, and send
 * or cancel a help request. Every request goes through the shared Volley queue, with listener
 * objects that reach this activity's private fields and methods through the static accessors. When
 * setupCourierInfo runs, it needs a waybill in place; it fills the views, sends the help-tip
 * request and builds the fading toolbar. Scrolling then raises the toolbar and status bar alpha.
 * On destroy, the current waybill is posted on the default EventBus.
 */
package la.dxxd.dxxd.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.facebook.drawee.view.SimpleDraweeView;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.custom_views.MyScrollView;
import la.dxxd.dxxd.interfaces.OnScrollChangedInterface;
import la.dxxd.dxxd.models.Event;
import la.dxxd.dxxd.models.waybill.WayBillList;
import la.dxxd.dxxd.utils.JSONObjectRequest;
import la.dxxd.dxxd.utils.VolleySingleton;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.format.ISODateTimeFormat;

import unnamed.WaybillBackListener;
import unnamed.HelpRequestListener;
import unnamed.WaybillInfoListener;
import unnamed.WaybillNetworkErrorListener;
import unnamed.PickedResponseListener;
import unnamed.PickErrorListener;
import unnamed.CancelHelpConfirmListener;
import unnamed.MessageSendListener;
import unnamed.HelpMessageWatcher;
import unnamed.MessageErrorListener;
import unnamed.WaybillListListener;
import unnamed.WaybillRefreshListener;

public class WaybillActivity extends AppCompatActivity implements View.OnClickListener, OnScrollChangedInterface {

    private ImageView callButton;
    private ImageView smsButton;
    private SimpleDraweeView courierAvatarView;
    private SimpleDraweeView courierAvatarHeader;
    private TextView helpButton;
    private TextView pickButton;
    private Toolbar toolbar;
    private TextView logisticsNameView;
    private SystemBarTintManager tintManager;
    private MyScrollView scrollView;
    private LinearLayout contentLayout;
    private TextView courierNameView;
    private TextView timeView;
    private WayBillList waybill;
    private String token;
    private RequestQueue requestQueue;
    private Drawable toolbarBackground;
    private Drawable statusBarBackground;
    /**
     * 255 / 200, so full opacity is reached at 200 px of scroll; for example, y = 100 gives (int)
     * 127.5 = 127.
     */
    float alphaScale = 1.275f;
    /**
     * Holds -1 when the intent has no waybill_id. In that case onCreate sends no request and
     * waybill stays null.
     */
    private long waybillId;
    private RelativeLayout helpLayout;
    private TextView helperTipView;
    private TextView notifyMessageView;

    /**
     * True when the intent has any "from" extra, whatever its value; bindViews then hides the help
     * and pick controls.
     */
    private boolean fromFlag;

    /**
     * Shared by the waybill view, help.finish and help.apply requests; the help-tip and pick
     * requests each get their own error listener.
     */
    private Response.ErrorListener errorListener = new MessageErrorListener(this);

    // Accessors used by the listener classes
    public static RequestQueue getRequestQueue(WaybillActivity activity) {
        return activity.requestQueue;
    }

    /**
     * Returns its argument, so a caller can store the list and use it in one expression.
     */
    public static WayBillList setWaybill(WaybillActivity activity, WayBillList list) {
        activity.waybill = list;
        return list;
    }

    public static void invokeShowHelperCount(WaybillActivity activity, int count) {
        activity.showHelperCount(count);
    }

    public static void invokeFinishHelp(WaybillActivity activity, String token, long helpRequestId) {
        activity.finishHelp(token, helpRequestId);
    }

    public static void invokeApplyHelp(WaybillActivity activity, String token, String message, long waybillId) {
        activity.applyHelp(token, message, waybillId);
    }

    public static WayBillList getWaybill(WaybillActivity activity) {
        return activity.waybill;
    }

    public static TextView getPickButton(WaybillActivity activity) {
        return activity.pickButton;
    }

    public static LinearLayout getContentLayout(WaybillActivity activity) {
        return activity.contentLayout;
    }

    public static String getToken(WaybillActivity activity) {
        return activity.token;
    }

    public static Toolbar getToolbar(WaybillActivity activity) {
        return activity.toolbar;
    }

    public static void invokeSetupCourierInfo(WaybillActivity activity) {
        activity.setupCourierInfo();
    }

    public static void invokeMarkNoHelpRequest(WaybillActivity activity) {
        activity.markNoHelpRequest();
    }

    public static void invokeLoadHelpTip(WaybillActivity activity) {
        activity.loadHelpTip();
    }

    public static void invokeMarkHasHelpRequest(WaybillActivity activity) {
        activity.markHasHelpRequest();
    }

    public static SimpleDraweeView getCourierAvatarHeader(WaybillActivity activity) {
        return activity.courierAvatarHeader;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waybill);
        // The queue comes from the app-wide singleton, so these requests share it with other
        // screens.
        requestQueue = VolleySingleton.getInstance(this).getRequestQueue();
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        // A missing token becomes an empty string, and requests are still sent with it.
        token = sp.getString("token", "");
        waybillId = getIntent().getLongExtra("waybill_id", -1);

        fromFlag = getIntent().hasExtra("from");

        bindViews();

        if (waybillId != -1) {
            loadWaybill(token, waybillId);
        }

    }

    private void bindViews() {
        helperTipView = (TextView) findViewById(R.id.helper_tip);
        scrollView = (MyScrollView) findViewById(R.id.waybill_scroll);
        contentLayout = (LinearLayout) findViewById(R.id.content_container);
        courierNameView = (TextView) findViewById(R.id.courier_name);
        timeView = (TextView) findViewById(R.id.publish_time);
        callButton = (ImageView) findViewById(R.id.call_button);
        smsButton = (ImageView) findViewById(R.id.sms_button);
        courierAvatarView = (SimpleDraweeView) findViewById(R.id.courier_avatar);
        courierAvatarHeader = (SimpleDraweeView) findViewById(R.id.avatar_header);
        helpButton = (TextView) findViewById(R.id.help_button);
        pickButton = (TextView) findViewById(R.id.pick_button);
        notifyMessageView = (TextView) findViewById(R.id.notify_message);
        helpLayout = (RelativeLayout) findViewById(R.id.helper_tip_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // Needed for onScrollChanged to be called; it is the only way the toolbar fade is driven.
        scrollView.setOnScrollChagedInterface(this);

        callButton.setOnClickListener(this);
        smsButton.setOnClickListener(this);
        courierAvatarView.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        pickButton.setOnClickListener(this);
        // Listeners are set even on controls that are hidden below; a hidden view cannot be
        // tapped, so they stay idle.
        helpLayout.setOnClickListener(this);

        if (fromFlag) {
            // hide buttons
            helpLayout.setVisibility(View.GONE);
            helpButton.setVisibility(View.GONE);
            pickButton.setVisibility(View.GONE);
        }

    }

    /**
     * Every read here dereferences waybill, so it must only run after a waybill is set. Each call
     * also sends a new help-tip request through loadHelpTip.
     */
    private void setupCourierInfo() {
        if (waybill.getCourier_avatar() != null) {
            courierAvatarView.setImageURI(Uri.parse(waybill.getCourier_avatar()));
        }

        loadHelpTip();

        courierNameView.setText(waybill.getCourier_name());
        showCreatedAt(waybill.getCreated_at());

        // The leading tabs indent the first line of the notice text.
        notifyMessageView.setText("\t\t\t\t" + waybill.getNotify_msg());

        // update button status
        if (waybill.isPicked()) {
            pickButton.setEnabled(false);
            pickButton.setBackgroundResource(R.drawable.shape_button_gray);
        } else {
            pickButton.setEnabled(true);
            pickButton.setBackgroundResource(R.drawable.shape_button_translucent);
        }

        // check help status
        if (waybill.isHas_help_request()) {
            markHasHelpRequest();
        } else {
            markNoHelpRequest();
        }

        // setupToolbar runs last, and it is where the fade drawables are created; until then
        // onScrollChanged has nothing to fade.
        setupToolbar();
    }

    private void setupToolbar() {
        // The title view is looked up here, not in bindViews, so it is only touched once a waybill
        // exists.
        logisticsNameView = (TextView) findViewById(R.id.toolbar_title);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.ic_up);
        logisticsNameView.setText(waybill.getLogistics_name());

        // There are two separate drawables of the primary colour, one per surface, so each can be
        // given its own background. Both start at alpha 0, so the bars are clear until the user
        // scrolls.
        toolbarBackground = new ColorDrawable(getResources().getColor(R.color.primary));
        statusBarBackground = new ColorDrawable(getResources().getColor(R.color.primary));
        toolbarBackground.setAlpha(0);
        statusBarBackground.setAlpha(0);

        // View.setBackground needs API 16. Below that the toolbar keeps its layout background and
        // only the status bar fades.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            toolbar.setBackground(toolbarBackground);
        }

        setSupportActionBar(toolbar);
        // setSupportActionBar has just been called, so getSupportActionBar returns this toolbar
        // here and is not null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new WaybillBackListener(this));

        //透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintDrawable(statusBarBackground);

            SystemBarTintManager.SystemBarConfig config = tintManager.getConfig();

            // Pushes the content below the tinted status bar by its height; false leaves the
            // action bar height out of the inset.
            contentLayout.setPadding(0, config.getPixelInsetTop(false), 0, 0);
        }

    }

    @Override
    public void onScrollChanged(MyScrollView myScrollView, int x, int y, int oldx, int oldy) {
        // Only offsets above zero change the alpha. At y <= 0 the last value is kept. Before the
        // waybill has loaded (setupToolbar makes the backgrounds) there is nothing to fade.
        if (myScrollView.getId() == R.id.waybill_scroll && y > 0 && toolbarBackground != null) {
            // Example: y = 150 gives alpha 191. Any y of 200 or more gives at least 255, which the
            // else branch clamps to 255.
            int alpha = (int) (y * alphaScale);
            if (alpha < 255) {
                toolbarBackground.setAlpha(alpha);
                statusBarBackground.setAlpha(alpha);
            } else {
                toolbarBackground.setAlpha(255);
                statusBarBackground.setAlpha(255);
            }
        }
    }


    private void pickWaybill(long waybillId, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("waybill_id", String.valueOf(waybillId));
        // The pick request sends only the id and the token; the button state changes only through
        // whatever the response listener does.
        params.put("token", token);

        JSONObjectRequest request = new JSONObjectRequest("https://production.api.parcel.example/api/v1/waybills.pick", params,
                new PickedResponseListener(this), new PickErrorListener(this));

        requestQueue.add(request);
    }

    @Override
    public void onClick(View v) {
        // Every control but the helper tip acts on the waybill: until it has loaded (or when the
        // load failed or no id was given) they do nothing.
        if (waybill == null && v.getId() != R.id.helper_tip_layout) {
            return;
        }
        switch (v.getId()) {
            case R.id.call_button:
                //拨打电话
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + waybill.getCourier_phone()));
                startActivity(callIntent);
                break;
            case R.id.sms_button:
                // An smsto: URI with ACTION_SENDTO opens a messaging app addressed to the courier.
                Uri uri = Uri.parse("smsto:" + waybill.getCourier_phone());
                Intent msgIntent = new Intent(Intent.ACTION_SENDTO, uri);
                startActivity(msgIntent);
                break;
            case R.id.courier_avatar:
                //跳转到快递员页面
                Intent courierIntent = new Intent(this, CourierActivity.class);
                courierIntent.putExtra("courier_id", waybill.getCourier_id());
                startActivity(courierIntent);
                break;
            case R.id.help_button:
                // The same button cancels or applies depending on the local flag, which
                // markHasHelpRequest and markNoHelpRequest keep in step with its label.
                if (waybill.isHas_help_request()) {
                    showCancelHelpDialog();
                } else {
                    showApplyHelpDialog();
                }
                break;
            case R.id.pick_button:
                // This uses the id from the loaded waybill, not the waybillId from the intent.
                pickWaybill(waybill.getId(), token);
                break;
            case R.id.helper_tip_layout:
                //跳转到帮拿动态界面
                Intent helperIntent = new Intent(WaybillActivity.this, HelperActivity.class);
                startActivity(helperIntent);
                break;

        }
    }

    private void showCancelHelpDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(WaybillActivity.this, R.style.mydialog);
        builder.setMessage("你正在取消帮拿");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new CancelHelpConfirmListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void showApplyHelpDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(WaybillActivity.this, R.style.mydialog);
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with a null root because the dialog supplies the parent when setView attaches
        // it.
        View dialogView = inflater.inflate(R.layout.dialog_message, null);

        final EditText messageInput = (EditText) dialogView.findViewById(R.id.message_input);
        final TextView counterView = (TextView) dialogView.findViewById(R.id.message_counter);

        builder.setView(dialogView);
        builder.setNegativeButton("取消", null);
        // The listener is handed the input field itself, so it can read whatever text is there
        // when the button is pressed.
        builder.setPositiveButton("确定", new MessageSendListener(WaybillActivity.this, messageInput));

        AlertDialog dialog = builder.create();
        dialog.show();

        // The watcher is given the counter view, so it can update the counter as the user types.
        messageInput.addTextChangedListener(new HelpMessageWatcher(this, counterView));
    }

    private void loadWaybill(String token, long waybillId) {
        Map<String, String> params = new HashMap<>();
        params.put("token",token);
        params.put("waybill_id", String.valueOf(waybillId));

        // A successful response goes to WaybillListListener and a failure goes to the shared
        // errorListener.
        JSONObjectRequest request = new JSONObjectRequest("https://production.api.parcel.example/api/v1/waybills.view", params, new WaybillListListener(this), errorListener);

        requestQueue.add(request);
    }

    /**
     * Sends the help request id, not the waybill id, and routes the response to
     * WaybillRefreshListener.
     */
    private void finishHelp(String token, long helpRequestId) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("help_request_id", String.valueOf(helpRequestId));

        JSONObjectRequest request = new JSONObjectRequest("https://production.api.parcel.example/api/v1/help.finish", params,
                new WaybillRefreshListener(this), errorListener);

        requestQueue.add(request);
    }

    /**
     * Sends the typed message with the waybill id; the response goes to HelpRequestListener.
     */
    private void applyHelp(String token, String message, long waybillId) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("message", message);
        params.put("waybill_id", String.valueOf(waybillId));


        JSONObjectRequest request = new JSONObjectRequest("https://production.api.parcel.example/api/v1/help.apply", params,
                new HelpRequestListener(this), errorListener);

        requestQueue.add(request);
    }

    private void markHasHelpRequest() {
        // This changes only the local copy and the button; it sends no request, and onDestroy
        // posts the changed flag.
        waybill.setHas_help_request(true);
        helpButton.setText("取消帮拿");
        helpButton.setBackgroundResource(R.drawable.shape_button_yellow);
    }

    private void markNoHelpRequest() {
        // This is the counterpart of markHasHelpRequest and also changes only local state and the
        // button.
        waybill.setHas_help_request(false);
        helpButton.setText("求帮拿");
        helpButton.setBackgroundResource(R.drawable.shape_button_orange);
    }

    private void loadHelpTip() {
        Map<String, String> params = new HashMap<>();
        // Only the token is sent, so the tip request does not depend on which waybill is shown.
        params.put("token", token);

        JSONObjectRequest request = new JSONObjectRequest("https://production.api.parcel.example/api/v1/help.tip", params,
                        new WaybillInfoListener(this), new WaybillNetworkErrorListener(this));

        requestQueue.add(request);
    }

    private void showHelperCount(int count) {
        StringBuilder tip = new StringBuilder();
        // The count is placed inside a red font tag between two fixed phrases, and br splits the
        // tip into two lines; Html.fromHtml turns the markup into styled text.
        tip.append("<font>有<font color=\"red\">")
                .append(count)
                .append("</font>位小伙伴正在求帮拿</font><br />")
                .append("<font>是否帮他们？</font>");

        helperTipView.setText(Html.fromHtml(tip.toString()));
    }

    private void showCreatedAt(String dateTime) {
        // The server timestamp is parsed as ISO 8601. A time in the current year shows month, day
        // and time; a time from any other year shows only year, month and day.
        LocalDateTime ldt = LocalDateTime.parse(dateTime, ISODateTimeFormat.dateTimeParser());
        if (ldt.getYear() == LocalDate.now().getYear()) {
            timeView.setText(ldt.toString("MM-dd HH:mm"));
        } else {
            timeView.setText(ldt.toString("yyyy-MM-dd"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts the waybill as it stands now, with the caller's "position" extra, so a subscriber
        // can match the entry it opened; not when it was opened without one or never loaded.
        if (waybill != null && getIntent().hasExtra("position")) {
            // The default of 0 is never used, because hasExtra has just confirmed the "position"
            // extra is present.
            EventBus.getDefault().post(new Event.UpdateWaybillEvent(waybill, getIntent().getIntExtra("position", 0)));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Umeng session calls must stay paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
