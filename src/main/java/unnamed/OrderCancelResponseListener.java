package unnamed;

import android.support.design.widget.Snackbar;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import de.greenrobot.event.EventBus;

import la.dxxd.dxxd.models.Event.CancelOrderEvent;
import la.dxxd.dxxd.ui.ServicePickupOrderDetailActivity;
import la.dxxd.dxxd.utils.ProgressDialogFragment;

/**
 * called when get response from the cancel order request
 */
public class OrderCancelResponseListener implements Response.Listener
{

    final ServicePickupOrderDetailActivity activity;

    public OrderCancelResponseListener(ServicePickupOrderDetailActivity activity)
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
            //hide the order action buttons
            if (activity.getCancelButton(activity).getVisibility() != View.GONE)
            {
                // Hiding both buttons keeps a cancelled order from being paid or cancelled again
                // from this screen.
                activity.getCancelButton(activity).setVisibility(View.GONE);
            }
            if (activity.getPayButton(activity).getVisibility() != View.GONE)
            {
                activity.getPayButton(activity).setVisibility(View.GONE);
            }
            //set status text
            activity.getOrderStatusText(activity).setText("订单已取消");

            //use event mechanism to pass the order canceled event to order list activity, and post the position passed to the activity
            EventBus.getDefault().post(new CancelOrderEvent(activity.getIntent().getIntExtra("position", -1)));
            //snack bar success message
            Snackbar.make(ServicePickupOrderDetailActivity.getToolbar(activity), "成功取消订单", Snackbar.LENGTH_SHORT).show();
        }
        else
        {
            //use snackbar
            try
            {
                // With a null response getString throws here, so the catch shows the generic
                // server error instead.
                Snackbar.make(ServicePickupOrderDetailActivity.getToolbar(activity), response.getString("error"), Snackbar.LENGTH_SHORT).show();
            }
            //the "error" field could not be read, show a generic message
            catch(Exception e)
            {
                Snackbar.make(ServicePickupOrderDetailActivity.getToolbar(activity), "服务器异常", Snackbar.LENGTH_SHORT).show();
            }
        }
        //dismiss the progress dialog in both cases
        ProgressDialogFragment.dismissDialog(activity.getProgressDialog(activity));
    }
}
