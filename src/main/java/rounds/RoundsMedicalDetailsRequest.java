/*
 * Looks up a rounds medical record by open id, type and a begin/end time window. The reply's
 * "data" object is mapped into the same RoundsMedicalDetailsInfo that MedicalDetailsByIdRequest
 * returns.
 */
package rounds;

import app.http.BaseRequest;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.rounds.RoundsMedicalDetailsInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：按时间段获取查房病历详情
 */
public class RoundsMedicalDetailsRequest extends BaseRequest<RoundsMedicalDetailsInfo> {

    private String openId;
    private int type;
    private String beginTime;
    private String endTime;

    public RoundsMedicalDetailsRequest(RequestCallback<RoundsMedicalDetailsInfo> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        // openId is null and type is 0 until their setters run.
        params.put("open_id", openId);
        params.put("type", type);
        // beginTime and endTime go out as the strings given. This class neither parses them nor
        // checks that begin comes before end, so the format and order of the window are up to the
        // caller.
        params.put("begin_time", beginTime);
        params.put("end_time", endTime);
    }

    @Override
    protected RoundsMedicalDetailsInfo parseResponse(JSONObject response) throws JSONException {
        // "data" must be an object, otherwise getJSONObject throws JSONException.
        return JsonHelper.toObject(response.getJSONObject("data"), RoundsMedicalDetailsInfo.class);
    }

    @Override
    protected int getRequestId() {
        return 100514;
    }

    @Override
    protected String getTag() {
        return getRequestId() + "";
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
