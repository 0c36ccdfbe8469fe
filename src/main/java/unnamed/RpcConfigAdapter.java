package unnamed;

import com.alipay.mobile.common.rpc.Config;

public final class RpcConfigAdapter implements Config {
    final com.alipay.apmobilesecuritysdk.http.d uploader;

    public RpcConfigAdapter(com.alipay.apmobilesecuritysdk.http.d uploader2) {
        this.uploader = uploader2;
    }
}
