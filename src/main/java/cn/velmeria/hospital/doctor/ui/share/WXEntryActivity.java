/*
 * Receives callbacks from the WeChat SDK. On creation, or on a new intent delivered to an existing
 * instance, it takes the shared IWXAPI from WxApiManager and passes the intent to handleIntent
 * with itself as handler, so the SDK can call onReq or onResp.
 */
package cn.velmeria.hospital.doctor.ui.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.doctor.core.manager.common.WxApiManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logI("tag_common", "Share WeChatonCreate");
        // Fetched lazily, so a reused instance keeps the API it already has.
        if (wxApi == null) {
            wxApi = WxApiManager.getWxApi();
        }
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.logI("tag_common", "Share WeChatonNewIntent");
        if (wxApi == null) {
            wxApi = WxApiManager.getWxApi();
        }
        // The new intent must be handled explicitly, because getIntent still returns the one that
        // first created the activity.
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
       Logger.logI("tag_common", "Share WeChatonReq");
       baseReq.getType();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Any response closes the activity, whatever its result code.
        finish();
    }
}
