package unnamed;

import com.alipay.tscenter.biz.rpc.vkeydfp.request.DeviceDataReportRequest;
import com.alipay.tscenter.biz.rpc.vkeydfp.result.DeviceDataReportResult;

public final class DeviceDataUploadTask implements Runnable {
    final com.alipay.apmobilesecuritysdk.http.d uploader;
    final DeviceDataReportRequest request;

    public DeviceDataUploadTask(com.alipay.apmobilesecuritysdk.http.d httpDataUploader, DeviceDataReportRequest deviceDataReportRequest) {
        this.uploader = httpDataUploader;
        this.request = deviceDataReportRequest;
    }

    @Override
    public final void run() {
        try {
            com.alipay.apmobilesecuritysdk.http.d.a(this.uploader.b.reportStaticData(this.request));
        } catch (Throwable th) {
            com.alipay.apmobilesecuritysdk.http.d.a(new DeviceDataReportResult());
            com.alipay.apmobilesecuritysdk.http.d.a().success=false;
            com.alipay.apmobilesecuritysdk.http.d.a().resultCode = "static data rpc upload error, rpc exception";
        }
    }
}
