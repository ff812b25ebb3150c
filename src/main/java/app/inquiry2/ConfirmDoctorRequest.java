/*
 * Sends a doctor's confirm or decline for a phone inquiry. setInquiryConfirm stores the inquiry id
 * and choice and then starts the request. buildParams reads those fields, so they must be set
 * before execute runs.
 */
package app.inquiry2;

import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.manager.imtext.MsgManager;

import java.util.Map;

import app.api.ApiRequest;
import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生确认电话问诊
 */

public class ConfirmDoctorRequest extends ApiRequest<Integer> {
    private String inquiryId;
    /**
     * Defaults to true, so the request sends is_confirm 1 unless the setter passes false.
     */
    private boolean confirmed = true;

    public ConfirmDoctorRequest(RequestCallback<Integer> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        params.put("inquiry_id", inquiryId);
        params.put("is_confirm", confirmed ? 1 : 0);
        // The doctor id is read from MsgManager's current user when the parameters are built, not
        // when the request object is created.
        params.put("doc_id", AppApplication.getInstance().getManager(MsgManager.class).getUserId());
    }

    @Override
    protected Integer parseData(JSONObject response) throws JSONException {
        // The response body is not read: the result just echoes the sent choice, so
        // confirmed=false gives 0.
        return confirmed ? 1 : 0;
    }

    public void setInquiryConfirm(String inquiryId, boolean confirmed) {
        this.inquiryId = inquiryId;
        this.confirmed = confirmed;
        // execute is called after both fields are assigned, so each call sends the values just
        // given.
        execute();
    }

    @Override
    public String getPath() {
        return "phone/doctor/confirm";
    }


}
