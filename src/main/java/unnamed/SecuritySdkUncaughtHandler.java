package unnamed;

import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;

public class SecuritySdkUncaughtHandler implements Thread.UncaughtExceptionHandler {
    final APSecuritySdk sdk;

    public SecuritySdkUncaughtHandler(APSecuritySdk securitySdk) {
        this.sdk = securitySdk;
    }
    @Override
    public void uncaughtException(Thread thread, Throwable th) {
    }
}
