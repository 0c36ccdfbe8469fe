package unnamed;

import com.alipay.tscenter.biz.rpc.vkeydfp.request.DeviceDataReportRequest;
import com.alipay.tscenter.biz.rpc.vkeydfp.result.DeviceDataReportResult;

public final class StaticDataUploadTask implements Runnable {
    final com.alipay.apmobilesecuritysdk.http.b uploadClient;
    final DeviceDataReportRequest request;

    public StaticDataUploadTask(com.alipay.apmobilesecuritysdk.http.b uploadClient, DeviceDataReportRequest request) {
        this.uploadClient = uploadClient;
        this.request = request;
    }

    @Override
    public final void run() {
        try {
            com.alipay.apmobilesecuritysdk.http.b.a(this.uploadClient.b.reportStaticData(this.request));
        } catch (Throwable th) {
            com.alipay.apmobilesecuritysdk.http.b.a(new DeviceDataReportResult());
            com.alipay.apmobilesecuritysdk.http.b.a().success=false;
            com.alipay.apmobilesecuritysdk.http.b.a().resultCode = "static data rpc upload error, " + com.alipay.apmobilesecuritysdk.c.a.a(th);
        }
    }
}
