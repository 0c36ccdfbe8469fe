/*
 * Receives payment messages on the handler's thread. Message 1 carries the raw Alipay result
 * string from AlipayPayTask: the handler closes the chat's dialog if it is open and reads the
 * result status. On success it shows a toast and sends an award message with the amount field's
 * text; a pending or other status only shows a toast. Message 2 toasts a check result, and other
 * codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import la.dxxd.dxxd.ui.ChatActivity;
import la.dxxd.dxxd.utils.PayResult;

public class PayResultHandler extends Handler {
    final ChatActivity activity;

    public PayResultHandler(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {// 支付结果
                Log.e("payResult", (String) msg.obj);
                PayResult payResult = new PayResult((String) msg.obj);
                if (ChatActivity.getDialog(activity).isShowing()) {
                    ChatActivity.getDialog(activity).dismiss();
                    Log.e("alipayfinish", ChatActivity.getAmountEditText(activity).getText().toString());
                }
                String resultStatus = payResult.getResultStatus();

                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                    // The amount is read from the field now, after payment, so the field must
                    // still hold the paid value.
                    ChatActivity.sendAwardMessageStatic(activity, ChatActivity.getAmountEditText(activity).getText().toString());
                } else {
                    // "8000"代表支付结果还在等待确认
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他值判断为支付失败
                        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            case 2: {// 检查结果
                Toast.makeText(activity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }
}
