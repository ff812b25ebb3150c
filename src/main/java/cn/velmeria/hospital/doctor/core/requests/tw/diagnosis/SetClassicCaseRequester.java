/*
 * Marks or unmarks an inquiry as a classic case. The inquiry id and an operation type are sent to
 * "im/inquiry/classic", and the server's "message" string is returned as the result.
 */
package cn.velmeria.hospital.doctor.core.requests.tw.diagnosis;

import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetClassicCaseRequester extends BaseInquiryRequester<String> {


    private String inquiryId;
    private int opType;

    /**
     * These are the intended values for opType, but the constructor accepts any int without
     * checking it against them.
     */
    public static final int OP_TYPE_OPEN_CASE = 1;
    public static final int OP_TYPE_NO_OPEN_CASE = 2;

    public SetClassicCaseRequester(String inquiryId, int opType, OnResultCallback<String> onHttpCodeListener) {
        super(onHttpCodeListener);
        this.inquiryId = inquiryId;
        this.opType = opType;
    }

    @Override
    public String onDumpData(JSONObject jsonObject) throws JSONException {
        // getString throws JSONException if "message" is absent from the reply.
        return jsonObject.getString("message");
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("inquiry_id", inquiryId);
        // Joining with an empty string turns the int into its decimal text, so
        // OP_TYPE_NO_OPEN_CASE is sent as "2".
        params.put("op_type", "" + opType);
    }

    @Override
    public String requestMethod() {
        return "im/inquiry/classic";
    }

    public @interface OpTypeOpenCase {

    }
}
