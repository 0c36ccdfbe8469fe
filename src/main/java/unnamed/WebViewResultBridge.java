package unnamed;

import bolts.Task$TaskCompletionSource;

class WebViewResultBridge {
    final Task$TaskCompletionSource taskSource;
    final WebViewAppLinkLoader owner;
    
    WebViewResultBridge(WebViewAppLinkLoader loader, Task$TaskCompletionSource tcs) {
        owner = loader;
        taskSource = tcs;
    }
}
