/*
 * Sends a record update (message 101011) that ties an order, a medical id and a receiving user id
 * to a record level and a remark, and reads nothing back.
 */
package app.request3;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.RequestCallback;

public class RecordUpdateRequest extends BaseRequest<Void> {

    private int orderId;
    private int medicalId;
    private int receiveUid;
    private int recordLevel;
    private String recordRemark;

    public RecordUpdateRequest(RequestCallback<Void> requestCallback) {
        super(requestCallback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("order_id", orderId);
        params.put("medical_id", medicalId);
        // receive_uid, like the other ints, is 0 unless setReceiveUid ran.
        params.put("receive_uid", receiveUid);
        params.put("record_level", recordLevel);
        // recordRemark is the only String and stays null if unset.
        params.put("record_remark", recordRemark);
    }

    public void setMedicalId(int medicalId) {
        this.medicalId = medicalId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setReceiveUid(int receiveUid) {
        this.receiveUid = receiveUid;
    }

    public void setRecordLevel(int recordLevel) {
        this.recordLevel = recordLevel;
    }

    public void setRecordRemark(String recordRemark) {
        this.recordRemark = recordRemark;
    }

    @Override
    protected Void parseResponse(JSONObject response) throws JSONException {
        // Always null, matching the Void result type.
        return null;
    }

    @Override
    protected int getMsgType() {
        // Paired with "101011"; change both together.
        return 101011;
    }

    @Override
    protected String getMsgCode() {
        return "101011";
    }
}
