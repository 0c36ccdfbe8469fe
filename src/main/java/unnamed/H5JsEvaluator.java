package unnamed;

import com.alipay.sdk.app.H5AuthActivity;

public final class H5JsEvaluator implements Runnable {
    final H5AuthActivity activity;
    final String script;

    public H5JsEvaluator(H5AuthActivity activity, String script) {
        this.activity = activity;
        this.script = script;
    }

    public final void run() {
        try {
            H5AuthActivity.g(this.activity).loadUrl("javascript:" + this.script);
        } catch (Exception e) {
        }
    }
}
