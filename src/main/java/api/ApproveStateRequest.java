/*
 * Fetches the prescription approval state for the current user and maps the reply's data object
 * onto PrescriptionApproveState.
 */
package api;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.prescription.PrescriptionApproveState;

import app.http.ApiRequest;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApproveStateRequest extends ApiRequest<PrescriptionApproveState> {
    public ApproveStateRequest(RequestCallback<PrescriptionApproveState> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        // No setter feeds this: the doctor id is read from the current user each time fillParams
        // runs, so it reflects whichever user getCurrentUserInfo returns at that moment, not when
        // the request was built.
        params.put("doctor_id", getUserInfoManager().getCurrentUserInfo().getUserId());
    }

    @Override
    protected PrescriptionApproveState parseResult(JSONObject jsonRoot) throws JSONException {
        return JsonHelper.toObject(jsonRoot.getJSONObject("data"), PrescriptionApproveState.class);
    }

    @Override
    protected int getCmd() {
        return 301030;
    }

    @Override
    protected String getApiName() {
        return "301030";
    }
}
