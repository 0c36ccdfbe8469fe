package unnamed;

import com.alipay.apmobilesecuritysdk.a.a_2;
import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;
import com.alipay.apmobilesecuritysdk.face.APSecuritySdk$InitResultListener;
import com.alipay.apmobilesecuritysdk.face.APSecuritySdk$TokenResult;
import com.alipay.apmobilesecuritysdk.face.SecureSdk;
import com.taobao.dp.DeviceSecuritySDK;

import java.util.HashMap;
import java.util.Map;

public class SecuritySdkInitTask {
    final APSecuritySdk sdk;
    private int environment;
    private String utdid;
    private String tid;
    private APSecuritySdk$InitResultListener resultListener;

    public SecuritySdkInitTask(APSecuritySdk securitySdk, int env1, String utdid1, String tid1, APSecuritySdk$InitResultListener list1) {
        this.sdk = securitySdk;
        this.environment = env1;
        this.utdid = utdid1;
        this.tid = tid1;
        this.resultListener = list1;
    }

    public void initAndReportToken(){
        if (!APSecuritySdk.c(this.sdk)) {
            APSecuritySdk.a(this.sdk,true);
            try {
                APSecuritySdk.b(sdk,false);
                DeviceSecuritySDK.getInstance(APSecuritySdk.d(this.sdk)).initAsync("", environment, null, new SecuritySdkInitListener(this));
                // wait up to 3 seconds for the asynchronous init to finish
                int count = 3000;
                while (!APSecuritySdk.e(this.sdk) && count > 0) {
                    Thread.sleep(10);
                    count -= 10;
                }
                String token = DeviceSecuritySDK.getInstance(APSecuritySdk.d(this.sdk)).getSecurityToken();
                if (!com.alipay.apmobilesecuritysdk.e.a.a(token)) {
                    APSecuritySdk.a(this.sdk,token);
                }
                switch (environment) {
                    case 1:
                        com.alipay.apmobilesecuritysdk.b.a.a = "http://aliusergw-1-64.test.alipay.net/mgw.htm";
                        break;
                    case 2:
                        com.alipay.apmobilesecuritysdk.b.a.a = "https://aliusergw.alipay.com/mgw.htm";
                        break;
                    default:
                        com.alipay.apmobilesecuritysdk.b.a.a = "https://aliusergw.alipay.com/mgw.htm";
                        break;
                }
                Map<String, String> param = new HashMap<>();
                APSecuritySdk$TokenResult APSecuritySdk$TokenResult;
                param.put("enable","1");
                param.put("tid",this.tid);
                param.put("utdid",this.utdid);
                param.put("umid",APSecuritySdk.f(this.sdk));
                SecureSdk.getApdid(APSecuritySdk.d(this.sdk),param);
                if(this.resultListener!=null){
                    APSecuritySdk$TokenResult = new APSecuritySdk$TokenResult(this.sdk);
                    APSecuritySdk$TokenResult.apdid = a_2.b(APSecuritySdk.d(this.sdk));
                    APSecuritySdk$TokenResult.apdidToken = a_2.a(APSecuritySdk.d(this.sdk));
                    APSecuritySdk$TokenResult.umidToken = APSecuritySdk.f(this.sdk);
                    resultListener.onResult(APSecuritySdk$TokenResult);
                }
            } catch (Throwable th) {

            }finally{
                APSecuritySdk.a(this.sdk,false);
            }
        }
    }
};
