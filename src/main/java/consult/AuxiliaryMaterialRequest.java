/*
 * Fetches a consultation's auxiliary material by consultation id. It parses the answer's "data"
 * object into an AuxiliaryMaterialResult for the constructor's callback. The id must be set before
 * the parameters are filled, or 0 is sent.
 */
package consult;

import app.http.BaseRequest2;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.consult.AuxiliaryMaterialResult;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取会诊的辅助资料
 */
public class AuxiliaryMaterialRequest extends BaseRequest2<AuxiliaryMaterialResult> {

    private int consultId;

    public AuxiliaryMaterialRequest(RequestCallback<AuxiliaryMaterialResult> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("consult_id", consultId);
    }

    @Override
    protected AuxiliaryMaterialResult parseResponse(JSONObject response) throws JSONException {
        // "data" must be an object, otherwise getJSONObject throws JSONException.
        return JsonHelper.toObject(response.getJSONObject("data"), AuxiliaryMaterialResult.class);
    }

    @Override
    protected String getCmdString() {
        // The command string is the decimal text of getCmdId, so the two always agree.
        return String.valueOf(getCmdId());
    }

    @Override
    protected int getCmdId() {
        return 100134;
    }

    public void setConsultId(int consultId) {
        this.consultId = consultId;
    }
}
