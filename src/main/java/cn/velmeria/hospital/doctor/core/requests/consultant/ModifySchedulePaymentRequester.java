/*
 * Saves the payment settings of a schedule entry as operation 100307. onPutParams sends the
 * schedule id, payment type, begin and end times, dt_length, pay_value and the picture list.
 * onDumpData returns null, so the callback's success carries no data and only the status tells the
 * outcome. Every field is read when onPutParams runs, so all setters must be called before
 * start().
 */
package cn.velmeria.hospital.doctor.core.requests.consultant;

import cn.velmeria.hospital.doctor.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改会诊排班设置
 */
public class ModifySchedulePaymentRequester extends BaseClientApiRequester<Void> {

    /**
     * Both int fields default to 0 and are sent as 0 when never set.
     */
    private int scheduingId;
    private int paymentType;
    private String beginDt;
    private String endDt;
    /**
     * dtLength and payValue are strings and are passed on as given, with no number check here.
     */
    private String dtLength;
    private String payValue;
    private List<String> picList;

    public ModifySchedulePaymentRequester(OnResultCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("scheduing_id", scheduingId);
        params.put("payment_type", paymentType);
        params.put("begin_dt", beginDt);
        params.put("end_dt", endDt);
        params.put("dt_length", dtLength);
        params.put("pay_value", payValue);
        // The picture names go out as one JSON array; a list that was never set sends null.
        params.put("pic_list", picList == null ? null : new JSONArray(picList));
    }

    @Override
    protected Void onDumpData(JSONObject response) throws JSONException {
        // The answer carries no data for this call.
        return null;
    }

    @Override
    protected String getTaskId() {
        // The task id sent is "100307".
        return String.valueOf(getOpType());
    }

    @Override
    protected int getOpType() {
        return 100307;
    }

    /**
     * Sends the request; same as doPost().
     */
    public void start() {
        doPost();
    }

    public void setScheduingId(int scheduingId) {
        this.scheduingId = scheduingId;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public void setBeginDt(String beginDt) {
        this.beginDt = beginDt;
    }

    public void setEndDt(String endDt) {
        this.endDt = endDt;
    }

    public void setDtLength(String dtLength) {
        this.dtLength = dtLength;
    }

    public void setPayValue(String payValue) {
        this.payValue = payValue;
    }

    /**
     * Only the reference is stored, and the JSON array is built from it when onPutParams runs.
     * Changes made to the list before then end up in the request.
     */
    public void setPicList(List<String> picList) {
        this.picList = picList;
    }
}
