package unnamed;

import com.alipay.apmobilesecuritysdk.a.a_2;

public final class SecurityCollectRunnable implements Runnable {
    final a_2 collector;

    public SecurityCollectRunnable(a_2 collector2) {
        this.collector = collector2;
    }

    @Override
    public final void run() {
        try {
            com.alipay.apmobilesecuritysdk.c.a.a();
        } catch (Throwable th) {
            com.alipay.apmobilesecuritysdk.c.a.a(a_2.a(this.collector), th);
        }
    }
}
