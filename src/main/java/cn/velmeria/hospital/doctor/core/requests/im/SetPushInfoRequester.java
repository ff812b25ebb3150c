/*
 * Sends the device's OS family code and a push token under op type 100620, ignoring any response
 * data. There is no setter, so the token must be assigned to the public field before parameters
 * are built, because onPutParams reads it at that moment.
 */
package cn.velmeria.hospital.doctor.core.requests.im;

import cn.velmeria.hospital.doctor.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.util.OSUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置推送信息
 * 上传手机OS类型、推送token
 */

public class SetPushInfoRequester extends BaseApiUrlRequester<Void> {
    public String token;

    public SetPushInfoRequester(OnResultCallback<Void> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getTaskId() {
        return String.valueOf(getOpType());
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // Each check below may overwrite the value before it. A device for which both isMiui and
        // isVivo return true ends with 4, and one matching none sends 0.
        int os_type = 0;//OS类型（0：未知，1：华为EMUI，2：小米MIUI，3：oppo，4：vivo，5：魅族Flyme）
        // 后判断的类型优先
        if (OSUtils.isEmui()) {
            os_type = 1;
        }
        if (OSUtils.isMiui()) {
            os_type = 2;
        }
        if (OSUtils.isOppo()) {
            os_type = 3;
        }
        if (OSUtils.isVivo()) {
            os_type = 4;
        }
        if (OSUtils.isFlyme()) {
            os_type = 5;
        }
        params.put("os_type", os_type);
        // This is null if the field was never assigned.
        params.put("token", token);
    }

    @Override
    protected int getOpType() {
        return 100620;
    }

    @Override
    protected Void onDumpData(JSONObject data) throws JSONException {
        // With a Void result, the callback receives null.
        return null;
    }
}
