/*
 * Sends a doctor id and a message id, then maps the whole data object, not a nested key, into a
 * SyncOfflineMsgInfo.
 */
package cn.velmeria.hospital.doctor.core.requests.tw.inquiry;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.tw.SyncOfflineMsgInfo;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc:同步医生离线消息请求
 */
public class SyncOfflineMsgRequester extends BaseInquiryRequester<SyncOfflineMsgInfo> {
    /**
     * Holds the unReadMsgId constructor argument, which is sent as msg_id.
     */
    private long maxMsgId;

    private int doctorId;

    /**
     * The callback is a raw OnResultCallback, so its result type is not checked against
     * SyncOfflineMsgInfo at compile time.
     */
    public SyncOfflineMsgRequester(long unReadMsgId, int doctorId, OnResultCallback l) {
        super(l);
        maxMsgId = unReadMsgId;
        this.doctorId = doctorId;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("doc_id", doctorId);
        params.put("msg_id", maxMsgId);
    }

    @Override
    protected SyncOfflineMsgInfo onDumpData(JSONObject data) throws JSONException {

        return JsonHelper.toObject(data, SyncOfflineMsgInfo.class);
    }

    /**
     * Answers false to the base class's lifecycle cancellation check; the other requesters here
     * keep the inherited answer.
     */
    @Override
    protected boolean cancelRequestsWithLifecycle() {
        return false;
    }

    @Override
    public String requestMethod() {
        return "doctor/msg/list";
    }
}
