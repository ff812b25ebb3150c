/*
 * Fetches the service grade prices of one doctor under op type 100121, sending only "doctor_id",
 * and maps the answer's "data" array into a list of DoctorGradePriceInfo with JsonHelper.toList.
 */
package cn.velmeria.hospital.doctor.core.http.requester.doctor;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorGradePriceInfo;
import cn.velmeria.hospital.doctor.core.http.requester.HttpRequester;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取医生的服务等级价格
 */
public class DoctorGradePriceRequester extends HttpRequester<List<DoctorGradePriceInfo>> {

    /**
     * An unset field sends 0 as the doctor id.
     */
    public int doctorID;

    public DoctorGradePriceRequester(OnResultListener<List<DoctorGradePriceInfo>> callback) {
        super(callback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("doctor_id", doctorID);
    }

    @Override
    protected List<DoctorGradePriceInfo> onDumpData(JSONObject response) throws JSONException {
        // "data" must be an array, otherwise getJSONArray throws JSONException.
        return JsonHelper.toList(response.getJSONArray("data"), DoctorGradePriceInfo.class);
    }

    /**
     * Gives "100121", the op type as text, for every instance of the class.
     */
    @Override
    protected String getTaskId() {
        return String.valueOf(getOpType());
    }

    @Override
    protected int getOpType() {
        return 100121;
    }
}
