package unnamed;

import android.content.DialogInterface;

import com.alipay.sdk.app.H5AuthActivity;

final class H5AuthConfirmListener implements DialogInterface.OnClickListener {
    final SslErrorPrompt owner;

    H5AuthConfirmListener(SslErrorPrompt prompt) {
        this.owner = prompt;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        H5AuthActivity.a(this.owner.webViewClient.activity, true);
        this.owner.handler.proceed();
        dialogInterface.dismiss();
    }
}
