/*
 * Sends a fresh detection request on every edit of a non-empty waybill field. The activity builds
 * the request from the current text and the company-name view, and the shared Volley queue sends
 * it.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import la.dxxd.dxxd.ui.QueryCourierActivity;

/**
 * Asks the backend which company a typed waybill number belongs to; the reply fills the company
 * view (CourierResponseListener).
 */
public class QueryCourierTextWatcher implements TextWatcher {

    final QueryCourierActivity activity;

    public QueryCourierTextWatcher(QueryCourierActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing the field sends nothing, so the company view keeps whatever it last showed.
        if (s.length() > 0) {
            QueryCourierActivity.getVolleySingleton(activity).addToRequsetQueue(
                    activity.getCourierDetectRequest(s.toString(), QueryCourierActivity.getCompanyNameView(activity)));
        }
    }
}
