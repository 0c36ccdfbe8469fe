package unnamed;

import com.alipay.apmobilesecuritysdk.http.UploadFactory$Mode;

public final class UploadModeSwitchMap {
    public static final int[] $SwitchMap$com$alipay$apmobilesecuritysdk$http$UploadFactory$Mode = new int[UploadFactory$Mode.values().length];

    static {
        try {
            $SwitchMap$com$alipay$apmobilesecuritysdk$http$UploadFactory$Mode[UploadFactory$Mode.RPC.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$alipay$apmobilesecuritysdk$http$UploadFactory$Mode[UploadFactory$Mode.RPC_WALLET.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
