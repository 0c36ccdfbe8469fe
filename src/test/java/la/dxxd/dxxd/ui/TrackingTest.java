/*
 * Drives the waybill tracking screens under Robolectric: the query form, the company picker, the
 * result screen and the saved query history. Each test starts from a fresh backend and a signed-in
 * user, with the history store emptied. Each test then starts an activity through setup() and
 * polls the main looper with idleMainUntil until an asynchronously loaded view is filled.
 * Navigation is checked by popping the next started Intent from the Robolectric shadow and
 * building the target screen from that same Intent, so its extras travel as they do in the app.
 * The history store is shared by the result screen, the records screen and the assertions here.
 */
package la.dxxd.dxxd.ui;

import static la.dxxd.dxxd.TestSupport.idleMainUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;
import la.dxxd.dxxd.AppTestRunner;
import la.dxxd.dxxd.R;
import la.dxxd.dxxd.TestSupport;
import la.dxxd.dxxd.models.Event;
import la.dxxd.dxxd.models.courier.QueryedCourier;
import la.dxxd.dxxd.models.service.ExpressCompany;
import la.dxxd.dxxd.utils.ExpressQueryDBManager;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import unnamed.QueryResultErrorListener;
import unnamed.QueryResultListener;

/** Waybill tracking: the query form, the company list, the result and the history. */
@RunWith(AppTestRunner.class)
public class TrackingTest {
    /**
     * Process-wide history store, read directly to check what the result screen saved and seeded
     * directly before the records screen is opened.
     */
    private ExpressQueryDBManager history;

    @Before
    public void setUp() {
        TestSupport.freshBackend();
        TestSupport.signIn("13900000006", "Ann");
        // The singleton is fetched once per test, and then emptied so that counts such as one
        // saved record start from zero.
        history = ExpressQueryDBManager.getInstance(RuntimeEnvironment.getApplication());
        history.delete();
    }

    /** The history manager is a singleton that outlives the test's application: leave it empty. */
    @After
    public void tearDown() {
        history.delete();
    }

    /**
     * setup() runs create, start, resume and visible, so views can be clicked as soon as this
     * returns.
     */
    private static <T extends android.app.Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * getNextStartedActivity consumes the Intent, so successive calls see successive launches; if
     * nothing was started, the null Intent fails with a NullPointerException rather than an
     * assertion.
     */
    private static Intent next(android.app.Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void queryFormDetectsTheCompanyOfANumberAndOpensTheResult() {
        QueryCourierActivity form = start(QueryCourierActivity.class, new Intent());
        View query = form.findViewById(R.id.bt_shop_cafe);
        query.performClick();
        assertEquals("请输入快递公司", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.et_shop_name)).setText("SF1234567890123");
        final TextView company = (TextView) form.findViewById(R.id.tv_query_company);
        // The company label is filled asynchronously from the typed number, so the test polls for
        // up to ten seconds before reading it.
        idleMainUntil(() -> company.length() > 0, 10000);
        assertEquals("顺丰速运", company.getText().toString());
        query.performClick();

        Intent result = next(form, QueryResultActivity.class);
        assertEquals("顺丰速运", result.getStringExtra("express_name"));
        assertEquals("SF1234567890123", result.getStringExtra("courier_number"));
        assertEquals("https://api.example/files/logos/shunfeng.png", result.getStringExtra("express_logo"));

        ((EditText) form.findViewById(R.id.et_shop_name)).setText("");
        query.performClick();
        assertEquals("请输入单号", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The adapter is attached only after the company list arrives, so a non-null adapter marks the
     * list as loaded.
     */
    private static StickyListHeadersListView loadedCompanies(ExpressCompanyActivity screen) {
        final StickyListHeadersListView list = (StickyListHeadersListView) screen.findViewById(R.id.lv_express_company);
        idleMainUntil(() -> list.getAdapter() != null, 10000);
        return list;
    }

    private static void tap(StickyListHeadersListView list, int position) {
        // StickyListHeadersListView wraps a plain ListView, and the click goes to that inner list
        // with equal position and id; the view passed is null, so the handler must not depend on
        // it.
        list.getWrappedList().performItemClick(null, position, position);
    }

    @Test
    public void companiesListFrequentOnesFirstThenByPinyinAndHandTheChoiceBack() {
        QueryCourierActivity form = start(QueryCourierActivity.class, new Intent());
        form.findViewById(R.id.ll_choose_company).performClick();
        ExpressCompanyActivity screen = start(ExpressCompanyActivity.class, next(form, ExpressCompanyActivity.class));

        StickyListHeadersListView list = loadedCompanies(screen);
        StickyListHeadersAdapter adapter = list.getAdapter();
        assertEquals(12, adapter.getCount());
        assertEquals("顺丰速运", ((ExpressCompany) adapter.getItem(0)).getName());
        assertEquals("EMS", ((ExpressCompany) adapter.getItem(5)).getName());
        assertEquals(adapter.getHeaderId(0), adapter.getHeaderId(5));
        String[] others = {"百世快递", "德邦物流", "京东物流", "天天快递", "优速快递", "宅急送"};
        for (int i = 0; i < others.length; i++) {
            assertEquals(others[i], ((ExpressCompany) adapter.getItem(6 + i)).getName());
        }
        // Position seven is the second entry of the sorted group, and its header view, inflated
        // with a null convertView, shows the letter D.
        assertEquals("D", ((TextView) adapter.getHeaderView(7, null, list).findViewById(R.id.tv_header_name)).getText());

        // Position eight is the third name in others.
        tap(list, 8);
        assertTrue(screen.isFinishing());
        // The choice appears on the still-running form without any result Intent being read, and
        // the picker finishes itself.
        assertEquals("京东物流", ((TextView) form.findViewById(R.id.tv_query_company)).getText().toString());
        assertTrue(Backend.log().contains("service.waybill_companies"));
    }

    /** Receives what the company list posts for the pickup order form. */
    public static class OrderForm {
        ExpressCompany chosen;
        int companies;

        public void onEventMainThread(Event.SelectLogisticEvemt event) {
            chosen = event.getExpressCompany();
        }

        public void onEventMainThread(ExpressCompany company) {
            companies++;
        }
    }

    @Test
    public void companiesForThePickupOrderComeFromTheLogisticsListAsASelectLogisticEvent() {
        OrderForm order = new OrderForm();
        // Registered before the screen starts so no post is missed; the finally block unregisters
        // because the default bus outlives this test and would keep delivering to a stale
        // subscriber.
        EventBus.getDefault().register(order);
        try {
            ExpressCompanyActivity screen = start(ExpressCompanyActivity.class,
                    new Intent().putExtra("from", "makeorder"));
            tap(loadedCompanies(screen), 1);
            assertEquals("圆通速递", order.chosen.getName());
            assertEquals(2, order.chosen.getId());
            // Zero shows the picker took the select-event path and not the bare-company path.
            assertEquals(0, order.companies);
            assertTrue(screen.isFinishing());
            assertTrue(Backend.log().contains("customer.logistics_list"));
        } finally {
            EventBus.getDefault().unregister(order);
        }
    }

    /**
     * All three extras are passed. The progress bar turning GONE marks the query as finished,
     * whether it found a result or not.
     */
    private static QueryResultActivity queried(String company, String number) {
        QueryResultActivity screen = start(QueryResultActivity.class, new Intent()
                .putExtra("express_name", company).putExtra("courier_number", number)
                .putExtra("express_logo", "https://api.example/files/logos/x.png"));
        final View progress = screen.findViewById(R.id.loading_process_dialog_progressbar);
        idleMainUntil(() -> progress.getVisibility() == View.GONE, 10000);
        return screen;
    }

    @Test
    public void resultShowsTheTrackingStepsAndIsSavedToTheHistory() {
        QueryResultActivity screen = queried("顺丰速运", "SF1234567890123");
        assertEquals("顺丰速运  SF1234567890123", ((TextView) screen.findViewById(R.id.tv_query_title)).getText().toString());
        RecyclerView steps = (RecyclerView) screen.findViewById(R.id.rv_query_tasks);
        assertEquals(3, steps.getAdapter().getItemCount());
        // The adapter count is known as soon as the data arrives, but child rows exist only after
        // a layout pass, hence this separate wait.
        idleMainUntil(() -> steps.getChildCount() > 0, 5000);
        View first = steps.getChildAt(0);
        assertEquals("2026-12-15", ((TextView) first.findViewById(R.id.query_result_date_text)).getText().toString());
        assertEquals("已签收，签收人：南门快递点", ((TextView) first.findViewById(R.id.query_result_content_text)).getText().toString());

        List<QueryedCourier> saved = history.query();
        assertEquals(1, saved.size());
        assertEquals("SF1234567890123", saved.get(0).getCourierNum());
        assertEquals("顺丰速运", saved.get(0).getExpressName());
        assertTrue(saved.get(0).isCompleted());
    }

    @Test
    public void anUnknownNumberShowsNoResultAndIsNotSaved() {
        QueryResultActivity screen = queried("顺丰速运", "SF0000000000");
        assertEquals("无结果，请确认后重新查询", ((TextView) screen.findViewById(R.id.tv_query_title)).getText().toString());
        assertTrue(history.query().isEmpty());

        new QueryResultListener(screen, history).onResponse(null);  // what Volley hands on for a reply of null
        // The snackbar appears after queued main-thread work, so it is polled through the helper
        // shared from WaybillActivityTest in this package.
        TestSupport.idleMainUntil(() -> "网络错误,请检查网络连接".equals(WaybillActivityTest.snackbar(screen)), 5000);
    }

    @Test
    public void aFailedQueryStopsTheProgressAndSaysSo() {
        QueryResultActivity screen = start(QueryResultActivity.class, new Intent()
                .putExtra("express_name", "顺丰速运").putExtra("courier_number", "SF1234567890123"));
        new QueryResultErrorListener(screen).onErrorResponse(new com.android.volley.NoConnectionError());  // as Volley reports it
        assertEquals(View.GONE, screen.findViewById(R.id.loading_process_dialog_progressbar).getVisibility());
        TestSupport.idleMainUntil(() -> "网络错误,请检查网络连接".equals(WaybillActivityTest.snackbar(screen)), 5000);
    }

    /**
     * Only name, number and image are set, and every other field keeps its default.
     */
    private static QueryedCourier record(String company, String number) {
        QueryedCourier courier = new QueryedCourier();
        courier.setExpressName(company);
        courier.setCourierNum(number);
        courier.setExpressImage("https://api.example/files/logos/x.png");
        return courier;
    }

    @Test
    public void historyQueriesAgainDeletesOneAndClearsAll() {
        history.insert(record("中通快递", "731234567890"));
        history.insert(record("EMS", "EA123456789CN"));
        QueryCourierActivity form = start(QueryCourierActivity.class, new Intent());
        shadowOf(form).clickMenuItem(R.id.miss_query);
        ExpressRecordsActivity screen = start(ExpressRecordsActivity.class, next(form, ExpressRecordsActivity.class));
        // Idling lets the records list load before its count is read.
        shadowOf(Looper.getMainLooper()).idle();
        SwipeMenuListView list = (SwipeMenuListView) screen.findViewById(R.id.lv_express_records);
        assertEquals(2, list.getAdapter().getCount());

        // Position zero holds the record inserted second, so the list shows the most recent record
        // first.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent again = next(screen, QueryResultActivity.class);
        assertEquals("EMS", again.getStringExtra("express_name"));
        assertEquals("EA123456789CN", again.getStringExtra("courier_number"));

        // performMenuItemClick takes the row position and the menu item index and returns true
        // when handled. Removing row zero leaves only the first inserted number, in both the
        // adapter and the store.
        assertTrue(list.performMenuItemClick(0, 0));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("731234567890", history.query().get(0).getCourierNum());
        assertEquals(1, history.query().size());

        shadowOf(screen).clickMenuItem(R.id.menu_clear);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's positive handler queues its work, so idling runs it before the store,
        // adapter and empty view are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(history.query().isEmpty());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_empty).getVisibility());
    }
}
