/*
 * Keeps the inquiry phone number and pi time for the current user, taken either from a same-day
 * copy in preferences or from the server. refresh reads the JSON stored in the "Setting"
 * preferences under the user id. If that entry's update_time falls on today's date, refresh copies
 * the two values from it. Otherwise it starts the InquiryConfigRequest, whose success callback
 * fills the same fields and stores the config with a fresh timestamp. getPhone and getPiTime
 * return null until one of these paths has filled them.
 */
package app.consult;

import android.content.Context;
import android.content.SharedPreferences;

import cn.velmeria.doctorlibrary.util.common.DateUtil;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.tw.config.InquiryConfigInfo;
import cn.velmeria.hospital.doctor.core.manager.imtext.MsgManager;

import app.http.RequestCallback;
import app.http.ResponseStatus;

import app.inquiry2.InquiryConfigRequest;

import cn.velmeria.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class InquiryConfigCache {

    private InquiryConfigRequest configRequest;
    private MsgManager consultManager;
    private SharedPreferences prefs;
    private String phone;
    private String piTime;


    public InquiryConfigCache(MsgManager consultManager) {
        this.consultManager = consultManager;
        prefs = AppApplication.getInstance().getSharedPreferences("Setting", Context.MODE_PRIVATE);
        // configCallback is a field initializer, and those run before this constructor body, so it
        // is already set here. The single request object is reused each time refresh starts a
        // fetch.
        configRequest = new InquiryConfigRequest(configCallback);
    }

    /**
     * Returns true only when a stored config's update_time has the same yyyy-MM-dd text as the
     * current time; as a side effect it then loads phone and piTime. For example, a stored time of
     * 23:59 yesterday checked at 00:01 today gives different dates, so a fetch follows. A missing
     * entry or unparsable JSON gives false.
     */
    private boolean isConfigCachedToday() {
        String cachedConfig = prefs.getString("" + consultManager.getUserId(), "");
        if (StringUtils.isEmpty(cachedConfig)) {
            return false;
        }
        try {
            JSONObject configJson = new JSONObject(cachedConfig);
            InquiryConfigInfo record = JsonHelper.toObject(configJson, InquiryConfigInfo.class);
            // 判断时间，如果不是今天的，就需要再获取一次
            String today = DateUtil.getDateFormatCustom(System.currentTimeMillis(), "yyyy-MM-dd");
            String configTime = DateUtil.getDateFormatCustom(record.getUpdate_time(), "yyyy-MM-dd");
            if (configTime.equals(today)) {
                phone = record.getPhone().getPhone_number();
                piTime = record.getPhone().getPi_time();
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void persistConfig(InquiryConfigInfo config) {
        // The local fetch time replaces update_time before the config is stored, so the daily
        // check measures when this device last fetched it.
        config.setUpdate_time(System.currentTimeMillis());
        JSONObject configJson = JsonHelper.toJSONObject(config);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("" + consultManager.getUserId(), configJson.toString());
        editor.apply();
    }

    /**
     * On error nothing is stored and the fields keep their earlier values, so the next refresh
     * tries the fetch again.
     */
    private RequestCallback configCallback = new RequestCallback<InquiryConfigInfo>() {
        @Override
        public void onFinish() {

        }

        @Override
        public void onSuccess(InquiryConfigInfo data, ResponseStatus status) {
            phone = data.getPhone().getPhone_number();
            piTime = data.getPhone().getPi_time();
            persistConfig(data);
        }

        @Override
        public void onError(ResponseStatus status) {

        }
    };

    public String getPhone() {
        return phone;
    }

    public String getPiTime() {
        return piTime;
    }

    public void refresh() {
        if (!isConfigCachedToday()) {
            configRequest.start();
        }
    }
}
