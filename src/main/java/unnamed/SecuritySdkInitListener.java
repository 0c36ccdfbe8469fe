package unnamed;

import com.taobao.dp.client.IInitResultListener;

class SecuritySdkInitListener implements IInitResultListener {
    final SecuritySdkInitTask initTask;

    SecuritySdkInitListener(SecuritySdkInitTask task) {
        this.initTask = task;
    }

    @Override
    public void onResult(int statusCode, boolean async) {
    }
}
