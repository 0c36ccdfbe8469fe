/*
 * Handles payment messages for the make order screen. When what is 1, obj is a raw Alipay result
 * string: PayResult parses it, and its status code picks a toast and possibly a success or failure
 * callback on the activity. When what is 2, the payload is only shown in a toast, and other codes
 * are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import la.dxxd.dxxd.ui.ServicePickupMakeOrderActivity;
import la.dxxd.dxxd.utils.PayResult;

/**
 * the handler of the result of alipay
 */
public class MakeOrderPayHandler extends Handler
{
    final ServicePickupMakeOrderActivity activity;

    public MakeOrderPayHandler(ServicePickupMakeOrderActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1:
                Log.e("payResult", (String) msg.obj);
                // obj must be a String here; any other type makes the cast throw.
                PayResult payResult = new PayResult((String) msg.obj);

                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000"))
                {
                    Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                    ServicePickupMakeOrderActivity.onPaySuccess(activity);

                }
                else if (TextUtils.equals(resultStatus, "8000"))
                {
                    // Status 8000 means the result is still being confirmed, so only a toast is
                    // shown and neither callback runs.
                    Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();

                }
                else
                {
                    // 判断resultStatus 为非"9000"则代表可能支付失败
                    Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                    // Any status other than 9000 or 8000, including a null one, is treated as a
                    // failure.
                    ServicePickupMakeOrderActivity.onPayFailure(activity);
                }
                break;
            case 2:
                Toast.makeText(activity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
