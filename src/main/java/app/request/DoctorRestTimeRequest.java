/*
 * Asks how many seconds remain before an inquiry closes automatically. Only the inquiry id is
 * sent, and the reply becomes an Integer for the callback, or -1 when the doctor has not replied.
 */
package app.request;

import java.util.Map;

import app.api.ApiRequest;
import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * params:
 * inquiry_id 问诊id
 * *
 * result
 * rest_time 距离自动关闭时间（s）
 * doc_first_reply_dt 医生首次回复时间
 */
public class DoctorRestTimeRequest extends ApiRequest<Integer> {

    private String inquiryId;

    /**
     * Changes only parsing, never the parameters sent; the default 1 turns on the no-reply check
     * in parseResponse, while any other value returns rest_time as received.
     */
    private int type = 1;

    public DoctorRestTimeRequest(String inquiryId, RequestCallback<Integer> callback) {
        super(callback);
        this.inquiryId = inquiryId;
    }

    public DoctorRestTimeRequest(String inquiryId, int type, RequestCallback<Integer> callback) {
        super(callback);
        this.inquiryId = inquiryId;
        this.type = type;
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        params.put("inquiry_id", inquiryId + "");
    }

    @Override
    protected Integer parseResponse(JSONObject response) throws JSONException {
        // optInt and optLong give 0 for absent keys, so a reply without doc_first_reply_dt counts
        // as no reply; for example, rest_time 300 with no reply time and type 1 yields -1.
        int time = response.optInt("rest_time");
        long docFirstReplyDt = response.optLong("doc_first_reply_dt");
        // -1 when type is 1 and the doctor has not replied yet
        if (type == 1 && docFirstReplyDt == 0) {
            time = -1;
        }
        return time;
    }

    @Override
    public String getUrl() {
        return "doc/rest/time";
    }
}
