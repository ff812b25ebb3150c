/*
 * Fetches one consultation result, chosen by consultation id, type and result key, and hands it to
 * the constructor's callback as plain text. fillParams copies the three fields in; an unset key
 * goes as null, and unset numbers as 0.
 */
package consult;

import app.http.BaseRequest2;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取会诊结果
 */
public class ConsultResultRequest extends BaseRequest2<String> {

    private int consultId;
    private int type;
    private String resultKey;

    public ConsultResultRequest(RequestCallback<String> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("consult_id", consultId);
        params.put("type", type);
        params.put("result_key", resultKey);
    }

    @Override
    protected String parseResponse(JSONObject response) throws JSONException {
        // The result is the "data" value as text; a missing "data" gives "".
        return response.optString("data");
    }

    @Override
    protected String getCmdString() {
        // The command string is the decimal text of getCmdId, so the two always agree.
        return String.valueOf(getCmdId());
    }

    @Override
    protected int getCmdId() {
        return 100137;
    }

    public void setConsultId(int consultId) {
        this.consultId = consultId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setResultKey(String resultKey) {
        this.resultKey = resultKey;
    }
}
