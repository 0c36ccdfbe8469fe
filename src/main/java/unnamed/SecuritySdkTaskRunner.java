package unnamed;

import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;

public class SecuritySdkTaskRunner implements Runnable {
    final APSecuritySdk sdk;

    public SecuritySdkTaskRunner(APSecuritySdk securitySdk) {
        this.sdk = securitySdk;
    }

    @Override
    public void run() {
        try {
            while (!APSecuritySdk.a(this.sdk).isEmpty()) {
                final SecuritySdkInitTask task = (SecuritySdkInitTask) APSecuritySdk.a(this.sdk).pollFirst();
                if (task != null) {
                    task.initAndReportToken();
                }
            }
        } catch (Throwable th) {
        }finally {
            APSecuritySdk.b(this.sdk);
        }
    }
}
