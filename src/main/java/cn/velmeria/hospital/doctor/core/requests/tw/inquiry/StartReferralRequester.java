/*
 * Starts a referral for an inquiry, either to a given doctor or to a recommended department, and
 * returns the msg_id from the response. Each constructor sets only one of the two targets, but
 * onPutParams sends both, so the unused one goes out as 0.
 */
package cn.velmeria.hospital.doctor.core.requests.tw.inquiry;

import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StartReferralRequester extends BaseInquiryRequester<String> {
    private int doctorUid;
    private String inquiryId;
    private String content;
    //推荐科室ID
    private int departmentId;

    public StartReferralRequester(int docId, String inquiryId, String content, OnResultCallback<String> onHttpResponseListener) {
        super(onHttpResponseListener);
        this.doctorUid = docId;
        this.inquiryId = inquiryId;
        this.content = content;
    }

    public StartReferralRequester(String inquiryId, String content, int departmentId, OnResultCallback<String> l) {
        super(l);
        this.inquiryId = inquiryId;
        this.content = content;
        this.departmentId = departmentId;
    }

    @Override
    public String onDumpData(JSONObject data) throws JSONException {
        // optString gives "" when msg_id is missing, whereas SendMessageRequester throws in that
        // case.
        return data.optString("msg_id");
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("inquiry_id", "" + inquiryId);
        // With the department constructor, doctorUid stays 0 and is sent as "0". With the doctor
        // constructor, ref_dept_id is sent as the number 0.
        params.put("ref_doc_user_id", "" + doctorUid);
        params.put("ref_desc", "" + content);
        params.put("ref_dept_id", departmentId);
    }

    @Override
    public String requestMethod() {
        return "referral/advise";
    }
}
