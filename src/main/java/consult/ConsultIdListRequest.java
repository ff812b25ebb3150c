/*
 * Fetches one page of consultation ids filtered by status. The answer's "data" array is read
 * element by element into a list of integers for the constructor's callback. The page index, size
 * and status are sent as set, or 0 when unset.
 */
package consult;

import app.http.BaseRequest2;
import app.http.RequestCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：分页获取会诊id列表
 */
public class ConsultIdListRequest extends BaseRequest2<List<Integer>> {

    private int pageIndex;
    private int pageSize;
    private int status;

    public ConsultIdListRequest(RequestCallback<List<Integer>> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("page_index", pageIndex);
        params.put("page_size", pageSize);
        params.put("status", status);
    }

    @Override
    protected List<Integer> parseResponse(JSONObject response) throws JSONException {
        // A missing or non-array "data" throws JSONException, which fails the whole parse.
        JSONArray array = response.getJSONArray("data");
        // Sized to the array length up front, since exactly one id is added per element.
        List<Integer> ids = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            // getInt also accepts numeric strings, so "12" becomes 12, but an element that is not
            // a number throws JSONException.
            ids.add(array.getInt(i));
        }
        return ids;
    }

    @Override
    protected String getCmdString() {
        // The command string is the decimal text of getCmdId, so the two always agree.
        return String.valueOf(getCmdId());
    }

    @Override
    protected int getCmdId() {
        return 100141;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
