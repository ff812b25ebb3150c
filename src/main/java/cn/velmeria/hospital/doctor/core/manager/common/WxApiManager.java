package cn.velmeria.hospital.doctor.core.manager.common;

import cn.velmeria.hospital.doctor.core.AppApplication;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信SDK接口
 * <p>
 * The one WeChat API object of the app. The app only receives WeChat's replies (WXEntryActivity),
 * so no app id is registered with it.
 */
public class WxApiManager {

    private static IWXAPI wxApi;

    public static synchronized IWXAPI getWxApi() {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(AppApplication.getInstance(), null);
        }
        return wxApi;
    }
}
