package unnamed;

import android.support.design.widget.Snackbar;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import de.greenrobot.event.EventBus;

import la.dxxd.dxxd.models.Event.UpdateOrderEvent;
import la.dxxd.dxxd.models.service.PickupOrder;
import la.dxxd.dxxd.ui.ServicePickupOrderDetailActivity;
import la.dxxd.dxxd.utils.ProgressDialogFragment;

/**
 * called when get response from the confirm order request
 */
public class OrderConfirmResponseListener implements Response.Listener
{
    final ServicePickupOrderDetailActivity activity;

    public OrderConfirmResponseListener(ServicePickupOrderDetailActivity activity)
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
            //hide the confirm button
            if (activity.getConfirmButton(activity).getVisibility() != View.GONE)
            {
                // Hiding the button keeps the order from being confirmed twice from this screen.
                activity.getConfirmButton(activity).setVisibility(View.GONE);
            }

            //get returned result
            JSONObject returnedResult = response.getJSONObject("result");
            // The result object is written out and parsed again to build a PickupOrder. It goes
            // into UpdateOrderEvent together with the "position" extra, or -1 when there is none.
            PickupOrder orderReturned = JSON.parseObject(returnedResult.toString(), PickupOrder.class);

            //use event mechanism to pass the order updated event to order list activity, and post the position passed to the activity, and post the returned order object
            EventBus.getDefault().post(new UpdateOrderEvent(activity.getIntent().getIntExtra("position", -1), orderReturned));
            //snack bar success message
            Snackbar.make(ServicePickupOrderDetailActivity.getToolbar(activity), "你已成功确认订单", Snackbar.LENGTH_SHORT).show();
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
