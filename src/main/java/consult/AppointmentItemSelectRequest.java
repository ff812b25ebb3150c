/*
 * Fetches one page of selectable appointment records for a list type and doctor. It parses the
 * answer's "data" array into AppointmentItemForSelectInfo items for the constructor's callback.
 * The four setters fill fields that fillParams copies into the request parameters, and any left
 * unset is sent as 0.
 */
package consult;

import app.http.BaseRequest2;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.consult.record.AppointmentItemForSelectInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：分页获取可选择的预约记录
 */
public class AppointmentItemSelectRequest extends BaseRequest2<List<AppointmentItemForSelectInfo>> {

    private int listType;
    private int doctorId;
    /**
     * The page index and size are sent exactly as set, without range checks; a zero or negative
     * value goes to the server unchanged.
     */
    private int pageIndex;
    private int pageSize;

    public AppointmentItemSelectRequest(RequestCallback<List<AppointmentItemForSelectInfo>> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("list_type", listType);
        params.put("doctor_id", doctorId);
        params.put("page_index", pageIndex);
        params.put("page_size", pageSize);
    }

    @Override
    protected List<AppointmentItemForSelectInfo> parseResponse(JSONObject response) throws JSONException {
        // "data" must be an array, otherwise getJSONArray throws JSONException.
        return JsonHelper.toList(response.getJSONArray("data"), AppointmentItemForSelectInfo.class);
    }

    @Override
    protected String getCmdString() {
        // The command string is the decimal text of getCmdId, so the two always name the same
        // command.
        return String.valueOf(getCmdId());
    }

    @Override
    protected int getCmdId() {
        return 100132;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
