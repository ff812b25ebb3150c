/*
 * Fetches one page of appointment relate data for a doctor under op type 100177, filtered by
 * filterType and date. The page is chosen by pageIndex and pageSize. onDumpData maps the "data"
 * object into a single AppointRelateInfo through JsonHelper, not into a list.
 */
package cn.velmeria.hospital.doctor.core.http.requester.appointment;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.consult.AppointRelateInfo;
import cn.velmeria.hospital.doctor.core.http.requester.HttpRequester;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按筛选类型和日期分页获取预约列表
 */
public class AppointmentRelateListRequester extends HttpRequester<AppointRelateInfo> {

    public int doctorId;
    public int filterType;
    /**
     * Sent as given; when left unset it is null and is put into the parameters as null.
     */
    public String date;
    /**
     * Paging here uses a page index, not the symbol cursor used by the id requesters of this
     * package.
     */
    public int pageIndex;
    public int pageSize;

    public AppointmentRelateListRequester(OnResultListener<AppointRelateInfo> callback) {
        super(callback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("doctor_id", doctorId);
        params.put("filter_type", filterType);
        params.put("date", date);
        params.put("page_index", pageIndex);
        params.put("page_size", pageSize);
    }

    @Override
    protected AppointRelateInfo onDumpData(JSONObject response) throws JSONException {
        // "data" must be an object, otherwise getJSONObject throws JSONException.
        return JsonHelper.toObject(response.getJSONObject("data"), AppointRelateInfo.class);
    }

    @Override
    protected String getTaskId() {
        return String.valueOf(getOpType());
    }

    @Override
    protected int getOpType() {
        return 100177;
    }
}
