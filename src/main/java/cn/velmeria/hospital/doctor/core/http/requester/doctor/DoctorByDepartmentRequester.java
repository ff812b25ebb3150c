/*
 * Pages through the doctor ids of one department and region under op type 100119. The caller sets
 * the four fields, and onDumpData turns the answer's "data" array of numbers into a list of
 * Integer in the same order.
 */
package cn.velmeria.hospital.doctor.core.http.requester.doctor;

import cn.velmeria.hospital.doctor.core.http.requester.HttpRequester;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按科室分页获取医生id列表
 */
public class DoctorByDepartmentRequester extends HttpRequester<List<Integer>> {

    public int departmentId;
    public int region;
    public int pageSize;
    /**
     * Cursor of the page: 0 for the first, then the symbol of the answer before.
     */
    public int symbol;

    public DoctorByDepartmentRequester(OnResultListener<List<Integer>> callback) {
        super(callback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("department_id", departmentId);
        params.put("region", region);
        params.put("page_size", pageSize);
        params.put("symbol", symbol);
    }

    @Override
    protected List<Integer> onDumpData(JSONObject response) throws JSONException {
        JSONArray array = response.getJSONArray("data");
        // Sized to the array so the list never grows while it fills; an empty array gives an empty
        // list, not null.
        List<Integer> ids = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            // getInt throws JSONException for an element it cannot read as a number, so one bad
            // entry fails the whole page; [3, 7] gives [3, 7].
            ids.add(array.getInt(i));
        }
        return ids;
    }

    @Override
    protected String getTaskId() {
        return String.valueOf(getOpType());
    }

    @Override
    protected int getOpType() {
        return 100119;
    }
}
