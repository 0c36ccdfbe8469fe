package unnamed;

import com.alipay.sdk.app.H5AuthActivity;

public final class H5AuthJsListener implements com.alipay.sdk.authjs.b {
    final H5AuthActivity activity;

    public H5AuthJsListener(H5AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(com.alipay.sdk.authjs.a call) {
        H5AuthActivity.a(this.activity, call);
    }
}
