package unnamed;

import android.support.design.widget.Snackbar;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import la.dxxd.dxxd.ui.ServicePickupOrderDetailActivity;

/**
 * called when get response from the pay order request
 */
public class OrderPayResponseListener implements Response.Listener
{
    final ServicePickupOrderDetailActivity activity;

    public OrderPayResponseListener(ServicePickupOrderDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response)
    {
        handleResponse((JSONObject)response);
    }

    public void handleResponse(JSONObject response)
    {
        Boolean isSucceed = true;
        //ok is returned from the server
        //but check if response is null incase error happens
        if (response != null)
        {
            // Success needs a non-null response with status exactly "ok". The Alipay order string
            // is then read from result.pay_data.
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
            //request alipay
            activity.payByAlipay(activity, response.getJSONObject("result").getString("pay_data"));
        }
        else
        {
            // With a null response getString throws here, so the catch shows the generic server
            // error instead.
            try
            {
                //use snackbar
                Snackbar.make(ServicePickupOrderDetailActivity.getToolbar(activity), response.getString("error"), Snackbar.LENGTH_SHORT).show();
            }
            //the "error" field could not be read, show a generic message
            catch(Exception e)
            {
                Snackbar.make(ServicePickupOrderDetailActivity.getToolbar(activity), "服务器异常", Snackbar.LENGTH_SHORT).show();
            }
        }
    }
}
