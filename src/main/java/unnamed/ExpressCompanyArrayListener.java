/*
 * Fills the express company list of ExpressCompanyActivity from a server reply. On status "ok",
 * the whole "result" array is bound to ExpressCompany objects and stored on the activity. The list
 * is then split into frequent and other companies and shown through a CompanyAdapter. Any other
 * status shows a network-problem Snackbar, and the progress dialog is dismissed on both paths.
 */
package unnamed;

import android.support.design.widget.Snackbar;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import java.util.List;

import la.dxxd.dxxd.adapters.CompanyAdapter;
import la.dxxd.dxxd.models.service.ExpressCompany;
import la.dxxd.dxxd.ui.ExpressCompanyActivity;
import la.dxxd.dxxd.utils.ProgressDialogFragment;

public class ExpressCompanyArrayListener implements Response.Listener {

    final ExpressCompanyActivity activity;

    public ExpressCompanyArrayListener(ExpressCompanyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handleCompanyArrayResponse((JSONObject) response);
    }

    public void handleCompanyArrayResponse(JSONObject response) {
        if (response.getString("status").equals("ok")) {
            JSONArray companyArr = response.getJSONArray("result");
            // Stored first because getFrequentCompanies and getOtherCompanies below are both fed
            // the stored list.
            ExpressCompanyActivity.setCompanies(activity, JSONArray.parseArray(companyArr.toJSONString(), ExpressCompany.class));
            // frequent
            List<ExpressCompany> frequentCompanies = ExpressCompanyActivity.getFrequentCompanies(activity, ExpressCompanyActivity.getCompanies(activity));
            List<ExpressCompany> others = ExpressCompanyActivity.getOtherCompanies(activity, ExpressCompanyActivity.getCompanies(activity));
            // Counted before the append. For example, 3 frequent and 20 other companies give a
            // 23-entry list whose first 3 entries are frequent, and 3 goes to the adapter.
            int firstLetterNum = frequentCompanies.size();
            // Appends in place, so the list returned by getFrequentCompanies must accept
            // additions.
            frequentCompanies.addAll(others);
            ExpressCompanyActivity.getCompanyListView(activity).setAdapter(new CompanyAdapter(activity, frequentCompanies, firstLetterNum));
        } else {
            Snackbar.make(ExpressCompanyActivity.getRootView(activity),
                    "抱歉，由于网络原因暂时无法获取数据，请稍后重试", Snackbar.LENGTH_LONG).show();
        }
        ProgressDialogFragment.dismissDialog(ExpressCompanyActivity.getProgressDialog(activity));
    }
}
