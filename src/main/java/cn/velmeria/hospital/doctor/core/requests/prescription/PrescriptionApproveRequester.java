/*
 * Submits a prescription review with a list of pictures and a doctor id. The caller sets both,
 * they are sent as they are, and the reply is not parsed.
 */
package cn.velmeria.hospital.doctor.core.requests.prescription;

import cn.velmeria.hospital.doctor.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处方审核
 */
public class PrescriptionApproveRequester extends BaseEpwsApiRequester<Void> {

    /**
     * 图片文件列表
     */
    private JSONArray pictureList;

    /**
     * 医生ID
     */
    private int doctorId;

    public PrescriptionApproveRequester(OnResultCallback<Void> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // pictureList is put as the caller's own JSONArray, so changes made to it before sending
        // are included. It is null if setPictureList was never called.
        params.put("picture_list", pictureList);
        params.put("doctor_id", doctorId);
    }

    public void setPictureList(JSONArray pictureList) {
        this.pictureList = pictureList;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    @Override
    protected int getOpType() {
        return 301032;
    }

    @Override
    protected String getTaskId() {
        return "301032";
    }

    @Override
    protected Void onDumpData(JSONObject data) throws JSONException {
        // The result type is Void, so the content of the reply is ignored and null is returned.
        return null;
    }
}
