/*
 * Tells the server a call is being redialled: setInquiryId stores the id and starts the request,
 * and buildParams sends it with the current user's id from MsgManager.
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
 * 重连通话通知服务器
 */
public class RedialRequest extends ApiRequest<Integer> {

    private String inquiryId;

    public RedialRequest(RequestCallback<Integer> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        params.put("inquiry_id", inquiryId);
        params.put("doc_id", AppApplication.getInstance().getManager(MsgManager.class).getUserId());
    }

    public void setInquiryId(String inquiryId) {
        this.inquiryId = inquiryId;
        // Setting the id and sending happen in one call, so the same object can be reused by
        // calling this method again.
        execute();
    }

    @Override
    protected Integer parseData(JSONObject response) throws JSONException {
        // The constant 2 is returned without reading the response, unlike the 3 from
        // FinishCallRequest.
        return 2;
    }

    @Override
    public String getPath() {
        return "phone/redial";
    }
}
