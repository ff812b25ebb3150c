/*
 * Sends a consult id, a report type, a date string, a keyword and paging values under command
 * 100147. It returns the response's "data" value as a plain String instead of a decoded object,
 * leaving any parsing to the callback. All six keys are always written. Unset ints go out as 0 and
 * unset Strings as null.
 */
package consultation;

import app.http.BaseRequest2;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取会诊报告
 */
public class ConsultReportRequest extends BaseRequest2<String> {

    private int consultId;
    private int reportType;
    private String date;
    /**
     * page and pageSize are sent as given, with no check. The key here is "page", not "page_index"
     * as in the appointment and doctor list requests.
     */
    private int page;
    private String keyword;
    private int pageSize;

    public ConsultReportRequest(RequestCallback<String> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("consult_id", consultId);
        params.put("report_type", reportType);
        params.put("date", date);
        params.put("page", page);
        params.put("keyword", keyword);
        params.put("page_size", pageSize);
    }

    @Override
    protected String parseResponse(JSONObject response) throws JSONException {
        // The report is the "data" value as text; a missing "data" gives "".
        return response.optString("data");
    }

    @Override
    protected String getCmdString() {
        return String.valueOf(getCmdId());
    }

    @Override
    protected int getCmdId() {
        return 100147;
    }

    public void setConsultId(int consultId) {
        this.consultId = consultId;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
