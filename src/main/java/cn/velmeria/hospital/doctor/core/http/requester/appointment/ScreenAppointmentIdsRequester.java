/*
 * Filters a doctor's appointments by promoter, scheduling and service type, states, recure, key
 * word and department, and returns one page of matching ids under op type 100164. onPutParams
 * copies all eleven fields as parameters, and paging uses the symbol cursor with pageSize.
 * onDumpData reads "data" as an array of integers: a missing array or a non-numeric entry becomes
 * code -1 with null data, and an empty array gives an empty list.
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
 * 按条件分页筛选预约id
 */
public class ScreenAppointmentIdsRequester extends HttpRequester<List<Integer>> {

    public int doctorId;
    public int promoter;
    public int scheduingType;
    public int serviceType;
    /**
     * Comma-separated appointment states.
     */
    public String statNum;
    /**
     * Like statNum it is sent as a string; when left unset it is put as null.
     */
    public String receiveStatNum;
    public int recure;
    /**
     * Null when unset, and then put into the parameters as null.
     */
    public String keyWord;
    /**
     * Cursor of the page: 0 for the first, then the symbol of the answer before.
     */
    public int symbol;
    public int pageSize;
    /**
     * 1 keeps only appointments of the doctor's own department.
     */
    public int sameDep;

    public ScreenAppointmentIdsRequester(OnResultListener<List<Integer>> callback) {
        super(callback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("doctor_id", doctorId);
        params.put("promoter", promoter);
        params.put("scheduing_type", scheduingType);
        params.put("service_type", serviceType);
        params.put("stat_num", statNum);
        params.put("receive_stat_num", receiveStatNum);
        params.put("recure", recure);
        params.put("key_word", keyWord);
        params.put("symbol", symbol);
        params.put("page_size", pageSize);
        params.put("same_dep", sameDep);
    }

    @Override
    protected List<Integer> onDumpData(JSONObject response) throws JSONException {
        // For [21, 34, 55] the listener receives a list of three ids in the same order.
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
        return 100164;
    }
}
