/*
 * Fills the express company list of ExpressCompanyActivity from a server reply. When the reply has
 * status "ok", each "result" element is bound to an ExpressCompany and added to a fresh list on
 * the activity. That list is split into frequent and other companies and shown through a
 * CompanyAdapter, with the frequent ones first. Any other reply shows an error Snackbar, and the
 * progress dialog is dismissed on every path that returns normally.
 */
package unnamed;

import android.support.design.widget.Snackbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import la.dxxd.dxxd.adapters.CompanyAdapter;
import la.dxxd.dxxd.models.service.ExpressCompany;
import la.dxxd.dxxd.ui.ExpressCompanyActivity;
import la.dxxd.dxxd.utils.ProgressDialogFragment;

public class ExpressCompanyListener implements Response.Listener {

    final ExpressCompanyActivity activity;

    public ExpressCompanyListener(ExpressCompanyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handleCompanyResponse((JSONObject) response);
    }

    public void handleCompanyResponse(JSONObject response) {
        if (response != null && response.getString("status").equals("ok")) {
            JSONArray companyArr = response.getJSONArray("result");
            // A new list replaces the stored one, so a repeated reply rebuilds the companies
            // instead of appending to the earlier ones.
            ExpressCompanyActivity.setCompanies(activity, new ArrayList<ExpressCompany>());
            for (int i = 0; i < companyArr.size(); i++) {
                JSONObject jsonObject = companyArr.getJSONObject(i);
                ExpressCompanyActivity.getCompanies(activity).add(JSON.parseObject(jsonObject.toJSONString(), ExpressCompany.class));
            }
            // separate frequent companies and others
            List<ExpressCompany> frequentCompanies = ExpressCompanyActivity.getFrequentCompanies(activity, ExpressCompanyActivity.getCompanies(activity));
            List<ExpressCompany> others = ExpressCompanyActivity.getOtherCompanies(activity, ExpressCompanyActivity.getCompanies(activity));
            // Taken before the append, this count marks where the frequent entries end in the
            // combined list. For example, 2 frequent plus 10 others give 12 entries and a count of
            // 2.
            int firstLetterNum = frequentCompanies.size();
            frequentCompanies.addAll(others);
            ExpressCompanyActivity.getCompanyListView(activity).setAdapter(new CompanyAdapter(activity, frequentCompanies, firstLetterNum));
        } else {
            try {
                // Also reached for a null reply: getString then throws, and the catch shows the
                // fixed fallback text.
                Snackbar.make(ExpressCompanyActivity.getRootView(activity), response.getString("error"), Snackbar.LENGTH_SHORT).show();
            } catch (Exception e) {
                Snackbar.make(ExpressCompanyActivity.getRootView(activity), "服务器异常", Snackbar.LENGTH_SHORT).show();
            }
        }
        ProgressDialogFragment.dismissDialog(ExpressCompanyActivity.getProgressDialog(activity));
    }
}
