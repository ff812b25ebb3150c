/*
 * Sends a consult id, a date, a status value and paging values under command 100148, and reduces
 * the response to a single Integer.
 */
package consultation;

import app.http.BaseRequest2;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取会诊状态
 */
public class ConsultStatusRequest extends BaseRequest2<Integer> {

    private int consultId;
    private String date;
    /**
     * This field is only sent. The Integer that parseResponse returns is read from the response
     * and never from this field.
     */
    private int status;
    private int page;
    private int pageSize;

    public ConsultStatusRequest(RequestCallback<Integer> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("consult_id", consultId);
        params.put("date", date);
        params.put("status", status);
        params.put("page", page);
        params.put("page_size", pageSize);
    }

    /**
     * Throws JSONException when "data" is missing or not an object. When "data" holds no usable
     * "status" number, optInt yields 0, which the callback cannot tell apart from a real status of
     * 0.
     */
    @Override
    protected Integer parseResponse(JSONObject response) throws JSONException {
        // The number is read from the "status" field of the "data" object.
        return response.getJSONObject("data").optInt("status");
    }

    @Override
    protected String getCmdString() {
        return String.valueOf(getCmdId());
    }

    @Override
    protected int getCmdId() {
        return 100148;
    }

    public void setConsultId(int consultId) {
        this.consultId = consultId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
