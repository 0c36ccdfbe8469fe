package unnamed;

import android.support.design.widget.Snackbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import la.dxxd.dxxd.models.service.PickupOrder;
import la.dxxd.dxxd.ui.ServicePickupOrderListActivity;
import la.dxxd.dxxd.utils.ProgressDialogFragment;

/**
 * called when get response from the order list request
 */
public class OrderListResponseListener implements Response.Listener
{
    final ServicePickupOrderListActivity activity;

    public OrderListResponseListener(ServicePickupOrderListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response)
    {
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response)
    {
        Boolean isSucceed = true;
        //ok is returned from the server
        //but check if response is null incase error happens
        if (response != null)
        {
            // Only a non-null response with status exactly "ok" counts as success.
            if (!response.getString("status").equals("ok"))
            {
                isSucceed = false;
            }
        }
        else
        {
            isSucceed = false;
        }

        if (isSucceed)
        {
            // The list is cleared right after this, so a reload replaces the old orders instead of
            // appending to them.
            JSONArray result = response.getJSONArray("result");
            //clear before add
            activity.getOrderList(activity).clear();
            // refreshOrderList runs once per added order, e.g. 20 orders cause 20 refreshes.
            for (int i = 0; i < result.size(); i++)
            {
                // Each element is written out and parsed again into a PickupOrder, keeping the
                // server's order.
                PickupOrder order = JSON.parseObject(result.getJSONObject(i).toJSONString(), PickupOrder.class);
                activity.getOrderList(activity).add(order);
                //refresh the list after each added order
                activity.refreshOrderList(activity);
            }
        }
        else
        {
            // With a null response getString throws here, so the catch shows the generic server
            // error instead.
            try
            {
                //use snackbar
                Snackbar.make(ServicePickupOrderListActivity.getToolbar(activity), response.getString("error"), Snackbar.LENGTH_SHORT).show();
            }
            //the "error" field could not be read, show a generic message
            catch(Exception e)
            {
                Snackbar.make(ServicePickupOrderListActivity.getToolbar(activity), "服务器异常", Snackbar.LENGTH_SHORT).show();
            }
        }
        //dismiss the progress dialog in both cases
        ProgressDialogFragment.dismissDialog(activity.getProgressDialog(activity));
    }
}
