/*
 * Requests one page of visit orders as operation 100306 and converts the answer's "data" object
 * into a VisitInfo for the callback. It sends the same date, doctor, search, stat_num and paging
 * params as the scheduling list request, plus scheduing_id. All fields are read when onPutParams
 * runs, so the setters must be called before start().
 */
package cn.velmeria.hospital.doctor.core.requests.consultant;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.consultant.VisitInfo;
import cn.velmeria.hospital.doctor.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会诊专家列表订单查询
 */
public class GetVisitListRequester extends BaseClientApiRequester<VisitInfo> {

    /**
     * Strings left unset are sent as null.
     */
    private String beginDt;
    private String endDt;
    /**
     * Int fields left unset are sent as 0. For example, a request with only setPageindex(1) and
     * setPagesize(20) also carries doctor_id 0, stat_num 0 and scheduing_id 0.
     */
    private int doctorId;
    private String searchType;
    private String searchWord;
    private int statNum;
    private int scheduingId;
    private int pageindex;
    private int pagesize;

    public GetVisitListRequester(OnResultCallback<VisitInfo> callback) {
        super(callback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("begin_dt", beginDt);
        params.put("end_dt", endDt);
        params.put("doctor_id", doctorId);
        params.put("search_type", searchType);
        params.put("search_word", searchWord);
        params.put("stat_num", statNum);
        params.put("scheduing_id", scheduingId);
        // The fields pageindex and pagesize go out as page_index and page_size.
        params.put("page_index", pageindex);
        params.put("page_size", pagesize);
    }

    @Override
    protected VisitInfo onDumpData(JSONObject response) throws JSONException {
        // "data" must be an object, otherwise getJSONObject throws JSONException.
        return JsonHelper.toObject(response.getJSONObject("data"), VisitInfo.class);
    }

    @Override
    protected String getTaskId() {
        // The task id is "100306", the operation id as text.
        return String.valueOf(getOpType());
    }

    @Override
    protected int getOpType() {
        return 100306;
    }

    /**
     * Sends the request; same as doPost().
     */
    public void start() {
        doPost();
    }

    public void setBeginDt(String beginDt) {
        this.beginDt = beginDt;
    }

    public void setEndDt(String endDt) {
        this.endDt = endDt;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

    public void setStatNum(int statNum) {
        this.statNum = statNum;
    }

    public void setScheduingId(int scheduingId) {
        this.scheduingId = scheduingId;
    }

    public void setPageindex(int pageindex) {
        this.pageindex = pageindex;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }
}
