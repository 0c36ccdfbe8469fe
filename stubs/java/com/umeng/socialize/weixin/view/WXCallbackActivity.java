// Stand-in for the Umeng WeChat callback screen: a plain activity that closes at once. Not the vendor's code.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Closes without handling the intent; the Umeng activity passes WeChat's response on to
        // the SDK.
        finish();
    }
}
