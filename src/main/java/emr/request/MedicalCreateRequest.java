/*
 * Creates a record from a schema number plus base_info and medical_info JSON objects, then maps
 * the response's data object into a MedicalCreateResultInfo. Unlike the update requests in this
 * package, it sends no medical_id.
 */
package emr.request;

import app.http.BaseRequest;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.emr.MedicalCreateResultInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建病历
 * 
 */

public class MedicalCreateRequest extends BaseRequest<MedicalCreateResultInfo> {
    private int schema;
    private JSONObject baseInfo;
    private JSONObject medicalInfo;

    public MedicalCreateRequest(RequestCallback<MedicalCreateResultInfo> callback) {
        super(callback);
    }

    @Override
    protected void putParams(Map<String, Object> params) {
        // schema is an int, so it goes out as 0 when setSchema was never called.
        params.put("schema", schema);
        params.put("base_info", baseInfo);
        params.put("medical_info", medicalInfo);
    }

    @Override
    protected MedicalCreateResultInfo parseResponse(JSONObject response) throws JSONException {
        // Throws JSONException when data is missing or is not an object, rather than returning
        // null.
        return JsonHelper.toObject(response.getJSONObject("data"), MedicalCreateResultInfo.class);
    }

    public void setBaseInfo(JSONObject baseInfo) {
        this.baseInfo = baseInfo;
    }

    public void setMedicalInfo(JSONObject medicalInfo) {
        this.medicalInfo = medicalInfo;
    }

    public void setSchema(int schema) {
        this.schema = schema;
    }

    @Override
    protected String getCacheKey() {
        // All creations share the key "102007", whatever schema or JSON objects are set.
        return getCode() + "";
    }

    @Override
    protected int getCode() {
        return 102007;
    }
}
