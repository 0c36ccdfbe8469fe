package unnamed;

import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import com.alipay.sdk.app.H5AuthActivity;

public final class H5AuthChromeClient extends WebChromeClient {
    final H5AuthActivity activity;

    private H5AuthChromeClient(H5AuthActivity h5AuthActivity) {
        this.activity = h5AuthActivity;
    }

    public H5AuthChromeClient(H5AuthActivity h5Auth,byte b) {
        this(h5Auth);
    }
    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        boolean onConsoleMessage;
        String message = consoleMessage.message();
        if (TextUtils.isEmpty(message)) {
            onConsoleMessage = super.onConsoleMessage(consoleMessage);
        } else {
            String replace = (message.startsWith("h5container.message: ")) ? message.replaceFirst("h5container.message: ", "") : null;
            if (TextUtils.isEmpty(replace)) {
                onConsoleMessage = super.onConsoleMessage(consoleMessage);
            } else {
                H5AuthActivity.a(this.activity, replace);
                onConsoleMessage = super.onConsoleMessage(consoleMessage);
            }
        }
        return onConsoleMessage;
    }
}
