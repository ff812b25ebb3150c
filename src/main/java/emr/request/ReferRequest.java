/*
 * Submits a referral of a medical record through BaseRequest. The setters name the receiving
 * hospital, department and user and give the date, description and materials; putParams copies all
 * seven fields under snake_case keys, and the response body is ignored.
 */
package emr.request;

import app.http.BaseRequest;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电子病历转诊请求
 */

public class ReferRequest extends BaseRequest<Void> {

    /**
     * The int fields default to 0 and the strings to null until their setters run; putParams reads
     * them at call time, so an unset receiver is sent as 0.
     */
    private int medicalId;
    private int recvHosId;
    private int recvDepId;
    private int recvUid;
    private String referDesc;
    private String materialList;
    private String referDt;

    public ReferRequest(RequestCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected void putParams(Map<String, Object> map) {
        // The map is filled in this order, but the keys alone identify each value.
        map.put("medical_id", medicalId);
        map.put("refer_dt", referDt);
        map.put("recv_hos_id", recvHosId);
        map.put("recv_dep_id", recvDepId);
        map.put("recv_uid", recvUid);
        map.put("refer_desc", referDesc);
        map.put("material_list", materialList);
    }

    @Override
    protected String getCommand() {
        // The command is the request code as decimal text, so 102011 becomes "102011".
        return String.valueOf(getRequestCode());
    }

    @Override
    protected Void parseResponse(JSONObject data) throws JSONException {
        // There is no result to parse, so the Void result is always null.
        return null;
    }

    @Override
    protected int getRequestCode() {
        return 102011;
    }

    public void setMaterialList(String materialList) {
        this.materialList = materialList;
    }

    public void setMedicalId(int medicalId) {
        this.medicalId = medicalId;
    }

    public void setRecvDepId(int recvDepId) {
        this.recvDepId = recvDepId;
    }

    public void setRecvHosId(int recvHosId) {
        this.recvHosId = recvHosId;
    }

    public void setRecvUid(int recvUid) {
        this.recvUid = recvUid;
    }

    public void setReferDesc(String referDesc) {
        this.referDesc = referDesc;
    }

    public void setReferDt(String referDt) {
        this.referDt = referDt;
    }
}
