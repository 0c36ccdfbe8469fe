package unnamed;

import com.alipay.sdk.app.H5AuthActivity;

public final class H5AuthUpdater implements Runnable {
    final H5AuthActivity activity;

    public H5AuthUpdater(H5AuthActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        H5AuthActivity.f(this.activity);
    }
}
