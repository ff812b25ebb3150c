/*
 * Keeps the outbound call number and call duration for the current user. It reads them from a
 * per-user JSON entry in the "Setting" preferences when that entry was stamped today. Otherwise it
 * posts a config request, and the success callback fills both fields and rewrites the entry. The
 * getters return null until requestConfigsInfo has run. After a network request, they return null
 * until onSuccess arrives.
 */
package cn.velmeria.hospital.doctor.core.manager.tw;

import android.content.Context;
import android.content.SharedPreferences;

import cn.velmeria.doctorlibrary.util.common.DateUtil;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.tw.config.InquiryConfigInfo;
import cn.velmeria.hospital.doctor.core.requests.BaseResult;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.core.requests.tw.phone.GetInquiryConfigRequester;
import cn.velmeria.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 外呼电话信息类
 */
public class SettingManager {

    /**
     * On success both fields are set and the entry is re-cached. onFail and onFinish do nothing,
     * so a failed request leaves the fields as they were.
     */
    private OnResultCallback onResultCallback = new OnResultCallback<InquiryConfigInfo>() {
        @Override
        public void onSuccess(InquiryConfigInfo data, BaseResult result) {
            callInPhoneNo = data.getPhone().getPhone_number();
            callTimeLength = data.getPhone().getPi_time();
            // Caching stamps update_time with the current time, so the entry stays valid until the
            // local date changes.
            toCacheConfigInfo(data);
        }

        @Override
        public void onFail(BaseResult result) {
        }

        @Override
        public void onFinish() {

        }
    };

    private String callInPhoneNo;//外呼电话号码
    private String callTimeLength;//外呼时长
    private MsgManager msgManager;
    private SharedPreferences sp;
    private GetInquiryConfigRequester getInquiryConfigRequester;

    public SettingManager(MsgManager msgManager) {
        this.msgManager = msgManager;
        sp = AppApplication.getInstance().getSharedPreferences("Setting", Context.MODE_PRIVATE);
        // Field initializers run before the constructor body, so onResultCallback is already
        // non-null here.
        getInquiryConfigRequester = new GetInquiryConfigRequester(onResultCallback);
    }

    public void requestConfigsInfo() {
        // A valid cached entry skips the network request.
        if (!getFromCache()) {
            getInquiryConfigRequester.doPost();
        }
    }

    /**
     * 取得配置信息缓存
     */
    private boolean getFromCache() {
        // The uid concatenated with "" is the key; a missing entry reads as "" and returns false.
        String infoString = sp.getString(msgManager.getUid() + "", "");
        if (StringUtils.isEmpty(infoString)) {
            return false;
        }
        try {
            boolean isSuccess = false;
            InquiryConfigInfo info = JsonHelper.toObject(new JSONObject(infoString), InquiryConfigInfo.class);
            // This compares calendar days, not a 24-hour span: an entry stamped at 23:50 and read
            // at 00:10 the next day gives different dates, so a new request is made.
            if (DateUtil.getDateFormatCustom(info.getUpdate_time(), "yyyy-MM-dd").equals(DateUtil.getDateFormatCustom(System.currentTimeMillis(), "yyyy-MM-dd"))) {
                callInPhoneNo = info.getPhone().getPhone_number();
                callTimeLength = info.getPhone().getPi_time();
                isSuccess = true;
            }
            return isSuccess;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public String getCallInPhoneNo() {
        return callInPhoneNo;
    }

    public String getCallTimeLength() {
        return callTimeLength;
    }


    private void toCacheConfigInfo(InquiryConfigInfo info) {
        info.setUpdate_time(System.currentTimeMillis());
        JSONObject jsonObject = JsonHelper.toJSONObject(info);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(msgManager.getUid() + "", jsonObject.toString());
        editor.apply();
    }
}
