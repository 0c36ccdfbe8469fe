/*
 * Runs the Alipay SDK payment for one AlipayInfo on a worker thread. It then sends the raw result
 * string to the chat screen's pay handler as a message with what = 1, the payment-result case that
 * PayResultHandler switches on.
 */
package unnamed;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

import la.dxxd.dxxd.models.finance.AlipayInfo;
import la.dxxd.dxxd.ui.ChatActivity;

class AlipayPayTask implements Runnable {
    final AlipayInfoListener alipayInfoListener;
    final AlipayInfo alipayInfo;

    AlipayPayTask(AlipayInfoListener alipayInfoListener, AlipayInfo alipayInfo) {
        this.alipayInfoListener = alipayInfoListener;
        this.alipayInfo = alipayInfo;
    }

    @Override
    public void run() {
        PayTask alipay = new PayTask(alipayInfoListener.activity);
        String result = alipay.pay(alipayInfo.getPay_string());
        Message paymentResultMessage = new Message();
        // 1 = 支付结果
        paymentResultMessage.what = 1;
        paymentResultMessage.obj = result;
        ChatActivity.getPayHandler(alipayInfoListener.activity).sendMessage(paymentResultMessage);
    }
}
