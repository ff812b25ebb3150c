/*
 * Builds a filtered, paged query from thirteen fields under command 100143 and decodes the
 * response's "data" array into a list of AppointmentItemInfo. fillParams writes all thirteen keys
 * every time. An unset int field therefore goes out as 0, and an unset String field is put as
 * null. DoctorItemSearchRequest behaves differently and drops unset filters. The setters only
 * store values, so every one the caller needs must run before the parameters are filled.
 */
package consult;

import app.http.BaseRequest2;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentItemInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：按条件筛选预约列表
 */
public class FilteredAppointmentRequest extends BaseRequest2<List<AppointmentItemInfo>> {

    private int doctorId;
    /**
     * dataSource, state and status are independent fields sent under their own keys, so setting
     * one leaves the others at their own values.
     */
    private int dataSource;
    private int state;
    /**
     * year and month go out alongside startDate and endDate whatever their values, and nothing
     * here relates one pair to the other.
     */
    private int year;
    private int month;
    private String startDate;
    private String endDate;
    private int consultType;
    private String keyword;
    private int sortType;
    /**
     * The code fixes no starting value for pageIndex, so a never-set index is sent as 0.
     */
    private int pageIndex;
    private int pageSize;
    private int status;

    public FilteredAppointmentRequest(RequestCallback<List<AppointmentItemInfo>> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("doctor_id", doctorId);
        params.put("data_source", dataSource);
        params.put("state", state);
        params.put("year", year);
        params.put("month", month);
        params.put("start_date", startDate);
        params.put("end_date", endDate);
        params.put("consult_type", consultType);
        params.put("keyword", keyword);
        params.put("sort_type", sortType);
        params.put("page_index", pageIndex);
        params.put("page_size", pageSize);
        params.put("status", status);
    }

    @Override
    protected List<AppointmentItemInfo> parseResponse(JSONObject response) throws JSONException {
        // "data" must be an array, otherwise getJSONArray throws JSONException.
        return JsonHelper.toList(response.getJSONArray("data"), AppointmentItemInfo.class);
    }

    @Override
    protected String getCmdString() {
        return String.valueOf(getCmdId());
    }

    @Override
    protected int getCmdId() {
        return 100143;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public void setDataSource(int dataSource) {
        this.dataSource = dataSource;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setConsultType(int consultType) {
        this.consultType = consultType;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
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
