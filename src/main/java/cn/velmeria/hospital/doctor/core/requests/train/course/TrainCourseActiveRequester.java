/*
 * Redeems an activation code for the training course and yields the student id read from the data
 * object of the reply.
 */
package cn.velmeria.hospital.doctor.core.requests.train.course;

import cn.velmeria.hospital.doctor.core.requests.BaseTrainRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：战训教程-激活码激活
 */
public class TrainCourseActiveRequester extends BaseTrainRequester<String> {
    private String activateCode;

    public TrainCourseActiveRequester(OnResultCallback<String> onResultCallback) {
        super(onResultCallback);
    }

    @Override
    protected String onDumpData(JSONObject jData) throws JSONException {
        // optString yields a default instead of throwing when student_id is absent from the data
        // object.
        return jData.optJSONObject("data")
                .optString("student_id");
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // The code is read from the field only when parameters are collected, so setActivateCode
        // must be called first.
        params.put("activate_code", activateCode);
    }

    public void setActivateCode(String activateCode) {
        this.activateCode = activateCode;
    }

    @Override
    protected int getOpType() {
        return 302014;
    }
}
