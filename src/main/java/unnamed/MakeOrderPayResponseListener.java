package unnamed;

import android.support.design.widget.Snackbar;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import la.dxxd.dxxd.ui.ServicePickupMakeOrderActivity;
import la.dxxd.dxxd.utils.ProgressDialogFragment;

/**
 * called when get response from the make order request
 */
public class MakeOrderPayResponseListener implements Response.Listener
{
    /**
     * payType decides the step after a successful order. "cash" and "alipay" each start their own
     * step; any other value only dismisses the progress dialog.
     */
    final String payType;
    final ServicePickupMakeOrderActivity activity;

    public MakeOrderPayResponseListener(ServicePickupMakeOrderActivity activity, String payType)
    {
        this.activity = activity;
        this.payType = payType;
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
            // Success needs a non-null response whose status is exactly "ok". Anything else takes
            // the error branch.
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

            if (payType.equals("cash"))
            {
                //cash order placed
                activity.onCashOrderPlaced(activity);
            }
            else if (payType.equals("alipay"))
            {
                //request alipay
                activity.payByAlipay(activity, response.getString("result"));
            }
            // The dialog is dismissed only after the cash or Alipay step has been started.
            ProgressDialogFragment.dismissDialog(activity.getProgressDialog(activity));
        }
        else
        {
            //dismiss progress, then show the error
            ProgressDialogFragment.dismissDialog(activity.getProgressDialog(activity));
            try
            {
                // With a null response getString throws here, so the catch below shows the generic
                // server error instead.
                Snackbar.make(ServicePickupMakeOrderActivity.getToolbar(activity), response.getString("error"), Snackbar.LENGTH_SHORT).show();
            }
            //the "error" field could not be read, show a generic message
            catch(Exception e)
            {
                Snackbar.make(ServicePickupMakeOrderActivity.getToolbar(activity), "服务器异常", Snackbar.LENGTH_SHORT).show();
            }
        }
    }

}
