/*
 * Pages through the appointment ids under one schedule under op type 100167 and returns them as a
 * list of integers. onPutParams sends the schedule id with the symbol cursor and the page size.
 */
package cn.velmeria.hospital.doctor.core.http.requester.appointment;

import cn.velmeria.hospital.doctor.core.http.requester.HttpRequester;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分页获取排班下的预约id
 */
public class ScheduleAppointIdsRequester extends HttpRequester<List<Integer>> {

    public int schedulingId;
    /**
     * Cursor of the page: 0 for the first, then the symbol of the answer before.
     */
    public int symbol;
    public int pageSize;

    public ScheduleAppointIdsRequester(OnResultListener<List<Integer>> callback) {
        super(callback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // The field is spelled schedulingId but the key is scheduing_id, matching the key the
        // other schedule requesters of this package send.
        params.put("scheduing_id", schedulingId);
        params.put("symbol", symbol);
        params.put("page_size", pageSize);
    }

    @Override
    protected List<Integer> onDumpData(JSONObject response) throws JSONException {
        // "data" must be an array of numbers. Anything else throws JSONException, which the base
        // reports as code -1 with null data; [3, 8] gives [3, 8].
        JSONArray array = response.getJSONArray("data");
        List<Integer> ids = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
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
        return 100167;
    }
}
