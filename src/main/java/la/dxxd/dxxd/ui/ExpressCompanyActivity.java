/*
 * Lists the express companies from one of two endpoints and posts the tapped one on the EventBus,
 * in the form its caller expects. onCreate picks the endpoint and listener pair from the "from"
 * extra and shows a progress dialog. The listeners then use the static accessors below to store
 * the list, split it with getFrequentCompanies and getOtherCompanies, and fill companyListView.
 * onItemClick reads the tapped row back from that list's adapter, posts it and finishes.
 */
package la.dxxd.dxxd.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.models.Event;
import la.dxxd.dxxd.models.service.ExpressCompany;
import la.dxxd.dxxd.utils.Constant;
import la.dxxd.dxxd.utils.JSONObjectRequest;
import la.dxxd.dxxd.utils.PinyinUtil;
import la.dxxd.dxxd.utils.ProgressDialogFragment;
import la.dxxd.dxxd.utils.Tool;
import la.dxxd.dxxd.utils.VolleySingleton;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import unnamed.ExpressCompanyArrayListener;
import unnamed.ExpressCompanyErrorHandler;
import unnamed.ExpressCompanyErrorListener;
import unnamed.ExpressCompanyListener;

/**
 * Lists the express companies, frequent ones first and the rest under pinyin-initial headers. A
 * tap posts the company and closes: the ExpressCompany itself for the query form, or a
 * SelectLogisticEvemt when started with "from"="makeorder" (its list is customer.logistics_list).
 */
public class ExpressCompanyActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * Matched by exact string equality against getName(), so a name that differs by even one
     * character is sorted among the others instead.
     */
    private static final List<String> FREQUENT_NAMES = Arrays.asList("顺丰速运", "圆通速递", "中通快递", "申通快递", "韵达快递", "EMS");

    private StickyListHeadersListView companyListView;
    private View rootView;
    private ProgressDialogFragment progressDialog;
    /**
     * Starts empty and is replaced whole by setCompanies, not filled in place.
     */
    private List<ExpressCompany> companies = new ArrayList<>();
    /**
     * Set once in onCreate; onItemClick uses it to choose which event type to post.
     */
    private boolean fromMakeOrder;

    // Accessors used by the listeners
    public static void setCompanies(ExpressCompanyActivity activity, List<ExpressCompany> companies) {
        activity.companies = companies;
    }

    public static List<ExpressCompany> getCompanies(ExpressCompanyActivity activity) {
        return activity.companies;
    }

    /**
     * A new list of the frequent companies, in the given order.
     */
    public static List<ExpressCompany> getFrequentCompanies(ExpressCompanyActivity activity, List<ExpressCompany> companies) {
        // Keeps the order of the input list, not the order of FREQUENT_NAMES. The activity
        // argument is not read.
        List<ExpressCompany> frequent = new ArrayList<>();
        for (ExpressCompany company : companies) {
            if (FREQUENT_NAMES.contains(company.getName())) {
                frequent.add(company);
            }
        }
        return frequent;
    }

    /**
     * A new list of the other companies, sorted by their pinyin initials.
     */
    public static List<ExpressCompany> getOtherCompanies(ExpressCompanyActivity activity, List<ExpressCompany> companies) {
        List<ExpressCompany> others = new ArrayList<>();
        for (ExpressCompany company : companies) {
            if (!FREQUENT_NAMES.contains(company.getName())) {
                others.add(company);
            }
        }
        // Collections.sort is stable, so companies whose uppercased initials compare equal keep
        // their input order. Uppercasing makes "ab" and "AB" tie.
        Collections.sort(others, new Comparator<ExpressCompany>() {
            @Override
            public int compare(ExpressCompany a, ExpressCompany b) {
                // Compares the strings PinyinUtil.getFirstSpell returns, one character at a time,
                // so initials "AB" come before "B", and "B" before "BA".
                return PinyinUtil.getFirstSpell(a.getName()).toUpperCase().compareTo(PinyinUtil.getFirstSpell(b.getName()).toUpperCase());
            }
        });
        return others;
    }

    public static StickyListHeadersListView getCompanyListView(ExpressCompanyActivity activity) {
        return activity.companyListView;
    }

    public static View getRootView(ExpressCompanyActivity activity) {
        return activity.rootView;
    }

    public static ProgressDialogFragment getProgressDialog(ExpressCompanyActivity activity) {
        return activity.progressDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_company);

        rootView = findViewById(R.id.express_company_root);
        companyListView = (StickyListHeadersListView) findViewById(R.id.lv_express_company);
        companyListView.setOnItemClickListener(this);
        Tool.setToolbar(this, (Toolbar) findViewById(R.id.toolbar), "选择快递公司");

        // Any other value, or a missing extra, selects the query-form path.
        fromMakeOrder = "makeorder".equals(getIntent().getStringExtra("from"));
        // Shown before the request is queued; the listeners reach it through getProgressDialog.
        progressDialog = ProgressDialogFragment.showDialog(this, "正在加载...");
        JSONObjectRequest request;
        // The two paths differ in both endpoint and listener classes, since each endpoint answers
        // in its own response shape.
        if (fromMakeOrder) {
            request = new JSONObjectRequest(Constant.CUSTOMERLOGISTICSLIST, Tool.getParams(this),
                    new ExpressCompanyArrayListener(this), new ExpressCompanyErrorHandler(this));
        } else {
            request = new JSONObjectRequest(Constant.TEST_SERVICE_COMPANY_NAME, Tool.getParams(this),
                    new ExpressCompanyListener(this), new ExpressCompanyErrorListener(this));
        }
        VolleySingleton.getInstance(this).addToRequsetQueue(request);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is taken from the adapter the list holds rather than from companies, so the
        // position maps to what is actually shown.
        ExpressCompany company = (ExpressCompany) companyListView.getAdapter().getItem(position);
        // Both callers stay registered in the background, so only the matching type is posted.
        if (fromMakeOrder) {
            EventBus.getDefault().post(new Event.SelectLogisticEvemt(company));
        } else {
            EventBus.getDefault().post(company);
        }
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Home finishes the activity but still falls through to the superclass.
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
