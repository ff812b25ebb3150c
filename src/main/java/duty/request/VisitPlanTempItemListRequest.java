/*
 * Fetches DCDutyVisitPlantTempItem entries for one medical id and returns them as a list. The id
 * set through setMedicalId is sent as medical_id, and JsonHelper.toList maps the reply's "data"
 * array.
 */
package duty.request;

import app.http.BaseRequest;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyVisitPlantTempItem;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisitPlanTempItemListRequest extends BaseRequest<List<DCDutyVisitPlantTempItem>> {

    private int medicalId;

    /**
     * Instantiates a new Base request.
     *
     * @param callback 请求回调
     */
    public VisitPlanTempItemListRequest(RequestCallback<List<DCDutyVisitPlantTempItem>> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        // A medicalId that was never set is sent as 0.
        params.put("medical_id", medicalId);
    }

    @Override
    protected List<DCDutyVisitPlantTempItem> parseResponse(JSONObject response) throws JSONException {
        // getJSONArray throws JSONException if "data" is absent or not an array, so such a reply
        // makes parseResponse fail rather than return a list.
        JSONArray jsonArray = response.getJSONArray("data");
        return JsonHelper.toList(jsonArray, DCDutyVisitPlantTempItem.class);
    }

    @Override
    protected int getRequestId() {
        return 100599;
    }

    @Override
    protected String getTag() {
        // Yields "100599".
        return getRequestId() + "";
    }

    public void setMedicalId(int medicalId) {
        this.medicalId = medicalId;
    }
}
