/*
 * Fetches a Huawei HMS push token on the shared network executor instead of the calling thread. It
 * writes either the token or a failure message to the log. register returns at once, before the
 * token is known.
 */
package cn.velmeria.hospital.doctor.push.huawei;

import android.app.Application;

import cn.velmeria.doctorlibrary.util.log.Logger;
import app.executor.AppExecutors;
import cn.velmeria.hospital.doctor.push.IPushRegister;

import com.huawei.hms.aaid.HmsInstanceId;

public class HuaWeiPushRegister implements IPushRegister {
    private final String APP_ID = "YOUR_HUAWEI_APP_ID";

    @Override
    public void register(Application application) {
        // 创建一个新线程
        AppExecutors.getInstance().getNetworkExecutor().execute(() -> {
            // 需要在子线程中执行的方法
            String token;
            // Any exception from the token request is caught, so the executor task ends after
            // logging instead of propagating the error.
            try {
                token = HmsInstanceId.getInstance(application).getToken(APP_ID, "HCM");
                Logger.I("tag_common", "华为推送getToken:" + token);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.I("tag_common", "华为推送getToken failed.");
            }
        });
    }
}
