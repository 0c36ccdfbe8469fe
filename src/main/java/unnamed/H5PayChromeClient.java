package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alipay.sdk.app.H5PayActivity;

public final class H5PayChromeClient extends WebChromeClient {
    final H5PayActivity activity;

    private H5PayChromeClient(H5PayActivity h5PayActivity) {
        this.activity = h5PayActivity;
    }

    public H5PayChromeClient(H5PayActivity h5Pay,byte b) {
        this(h5Pay);
    }
    @Override
    public final boolean onJsAlert(WebView webView, String str, String str2, JsResult jsResult) {
        DialogInterface.OnClickListener alertOkListener = new AlertOkListener( this,jsResult);
        new AlertDialog.Builder(this.activity).setTitle("提示").setMessage(str2).setPositiveButton("确定",alertOkListener).setNegativeButton("取消", new AlertCancelListener(this,jsResult)).show();
        return true;
    }

    @Override
    public final boolean onJsConfirm(WebView webView, String str, String str2, JsResult jsResult) {
        DialogInterface.OnClickListener confirmOkListener = new ConfirmOkListener(this,jsResult);
        new AlertDialog.Builder(this.activity).setTitle("提示").setMessage(str2).setPositiveButton("确定",confirmOkListener).setNegativeButton("取消", new ConfirmCancelListener(this,jsResult)).show();
        return true;
    }

    @Override
    public final boolean onJsPrompt(WebView webView, String str, String str2, String str3, JsPromptResult jsPromptResult) {
        DialogInterface.OnClickListener promptOkListener = new PromptOkListener(this, jsPromptResult);
        new AlertDialog.Builder(this.activity).setTitle("提示").setMessage(str2).setPositiveButton("确定",promptOkListener).setNegativeButton("取消", new PromptCancelListener(this, jsPromptResult)).show();
        return true;
    }
}
