/*
 * Requests one page of visiting doctors as operation 100308. onPutParams sends page_index and
 * page_size, and onDumpData turns the answer's "data" object into a VisitDoctorList for the
 * callback. Call both setters before start(), because the fields are read only when onPutParams
 * runs.
 */
package cn.velmeria.hospital.doctor.core.requests.consultant;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.consultant.VisitDoctorList;
import cn.velmeria.hospital.doctor.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取会诊专家列表
 */
public class VisitDoctorListRequester extends BaseClientApiRequester<VisitDoctorList> {

    /**
     * Both default to 0, so a request sent without the setters asks for page_index 0 and page_size
     * 0.
     */
    private int pageIndex;
    private int pageSize;

    public VisitDoctorListRequester(OnResultCallback<VisitDoctorList> callback) {
        super(callback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("page_index", pageIndex);
        params.put("page_size", pageSize);
    }

    @Override
    protected VisitDoctorList onDumpData(JSONObject response) throws JSONException {
        // "data" must be an object, otherwise getJSONObject throws JSONException.
        return JsonHelper.toObject(response.getJSONObject("data"), VisitDoctorList.class);
    }

    @Override
    protected String getTaskId() {
        // The task id sent is "100308".
        return String.valueOf(getOpType());
    }

    @Override
    protected int getOpType() {
        return 100308;
    }

    /**
     * Sends the request; same as doPost().
     */
    public void start() {
        doPost();
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
