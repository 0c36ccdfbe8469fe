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

    public OrderPayResponseListener(ServicePickupOrderDetailActivity aActivity)
    {
        activity = aActivity;
    }

    @Override
    public void onResponse(Object pResponse)
    {
        handleResponse((JSONObject)pResponse);
    }

    public void handleResponse(JSONObject pResponse)
    {
        Boolean isSucceed = true;
        //ok is returned from the server
        //but check if pResponse is null incase error happens
        if (pResponse != null)
        {
            // Success needs a non-null response with status exactly "ok". The Alipay order string
            // is then read from result.pay_data.
            if (!pResponse.getString("status").equals("ok"))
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
            activity.payByAlipay(activity, pResponse.getJSONObject("result").getString("pay_data"));
        }
        else
        {
            // With a null response getString throws here, so the catch shows the generic server
            // error instead.
            try
            {
                //use snackbar
                Snackbar.make(ServicePickupOrderDetailActivity.getToolbar(activity), pResponse.getString("error"), Snackbar.LENGTH_SHORT).show();
            }
            //the "error" field could not be read, show a generic message
            catch(Exception e)
            {
                Snackbar.make(ServicePickupOrderDetailActivity.getToolbar(activity), "服务器异常", Snackbar.LENGTH_SHORT).show();
            }
        }
    }
}
