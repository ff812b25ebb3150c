/*
 * Posts a record against one order (message 101012) with a type, remark, goto date and material
 * list, and reads nothing from the response body.
 */
package app.request3;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.RequestCallback;

public class OrderRecordRequest extends BaseRequest<Void> {

    private int type;
    private int orderId;
    private String recordRemark;
    private String gotoDt;
    private String materialList;

    public OrderRecordRequest(RequestCallback<Void> requestCallback) {
        super(requestCallback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("type", type);
        params.put("order_id", orderId);
        // The three String fields stay null unless their setters run. gotoDt and materialList are
        // passed exactly as the caller gave them, with no formatting here.
        params.put("record_remark", recordRemark);
        params.put("goto_dt", gotoDt);
        params.put("material_list", materialList);
    }

    public void setGotoDt(String gotoDt) {
        this.gotoDt = gotoDt;
    }

    public void setMaterialList(String materialList) {
        this.materialList = materialList;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setRecordRemark(String recordRemark) {
        this.recordRemark = recordRemark;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected Void parseResponse(JSONObject response) throws JSONException {
        // parseResponse always returns null, matching the Void result type.
        return null;
    }

    @Override
    protected int getMsgType() {
        // Paired with "101012"; change both together.
        return 101012;
    }

    @Override
    protected String getMsgCode() {
        return "101012";
    }
}
