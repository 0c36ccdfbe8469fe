/*
 * Runs an Alipay payment for the order detail screen and sends the raw result string to that
 * screen's pay handler in a message with what set to 1.
 */
package unnamed;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

import la.dxxd.dxxd.ui.ServicePickupOrderDetailActivity;

/**
 * runs the alipay payment and posts the result to the pay handler
 */
public class OrderDetailAlipayRunnable implements Runnable
{
    final ServicePickupOrderDetailActivity activity;
    final String payInfo;

    public OrderDetailAlipayRunnable(ServicePickupOrderDetailActivity activity, String payInfo)
    {
        this.activity = activity;
        this.payInfo = payInfo;
    }

    @Override
    public void run()
    {
        PayTask alipay = new PayTask(activity);
        // pay returns only after the payment flow ends, and the string it returns is the result
        // the handler parses.
        String result = alipay.pay(payInfo);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        activity.getPayHandler(activity).sendMessage(msg);
    }
}
