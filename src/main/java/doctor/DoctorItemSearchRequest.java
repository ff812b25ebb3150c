/*
 * Builds a doctor search under command 100115 and decodes the response's "data" array into a list
 * of DoctorItemInfo. service_type, page_index and page_size are always sent. The nine optional
 * filters use reference types so that null can mean "not set". The three List filters are turned
 * into JSONArray values from the lists' contents at the moment the parameters are filled.
 */
package doctor;

import app.http.BaseRequest2;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorItemInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：按条件搜索医生
 * Filters that were never set are left out of the request; the lists go out as JSON arrays.
 */
public class DoctorItemSearchRequest extends BaseRequest2<List<DoctorItemInfo>> {

    private List<String> hospitalIds;
    private List<String> departmentIds;
    private List<String> titles;
    /**
     * serviceType is a primitive int, so unlike the Integer filters it can never be left out. An
     * unset value goes out as 0.
     */
    private int serviceType;
    /**
     * Boxed so that null leaves level_id out. Passing 0 instead sends level_id 0.
     */
    private Integer levelId;
    private Integer titleId;
    private Integer doctorType;
    private String hospitalName;
    private String realName;
    private Integer consultType;
    private int pageIndex;
    private int pageSize;

    public DoctorItemSearchRequest(RequestCallback<List<DoctorItemInfo>> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("service_type", serviceType);
        params.put("page_index", pageIndex);
        params.put("page_size", pageSize);
        // An empty list is still non-null, so it sends an empty array. For example, hospitalIds =
        // [] gives "hospital_ids": [] rather than dropping the key.
        if (hospitalIds != null) {
            params.put("hospital_ids", new JSONArray(hospitalIds));
        }
        if (departmentIds != null) {
            params.put("department_ids", new JSONArray(departmentIds));
        }
        if (titles != null) {
            params.put("titles", new JSONArray(titles));
        }
        if (levelId != null) {
            params.put("level_id", levelId);
        }
        if (titleId != null) {
            params.put("title_id", titleId);
        }
        if (doctorType != null) {
            params.put("doctor_type", doctorType);
        }
        // Only null is checked, so a blank name is still sent as hospital_name.
        if (hospitalName != null) {
            params.put("hospital_name", hospitalName);
        }
        if (realName != null) {
            params.put("real_name", realName);
        }
        if (consultType != null) {
            params.put("consult_type", consultType);
        }
    }

    @Override
    protected List<DoctorItemInfo> parseResponse(JSONObject response) throws JSONException {
        // "data" must be an array, otherwise getJSONArray throws JSONException.
        return JsonHelper.toList(response.getJSONArray("data"), DoctorItemInfo.class);
    }

    @Override
    protected String getCmdString() {
        return String.valueOf(getCmdId());
    }

    @Override
    protected int getCmdId() {
        return 100115;
    }

    /**
     * The list is stored by reference, so changes made to it before fillParams runs show up in the
     * request.
     */
    public void setHospitalIds(List<String> hospitalIds) {
        this.hospitalIds = hospitalIds;
    }

    public void setDepartmentIds(List<String> departmentIds) {
        this.departmentIds = departmentIds;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void setLevelId(Integer levelId) {
        this.levelId = levelId;
    }

    public void setTitleId(Integer titleId) {
        this.titleId = titleId;
    }

    public void setDoctorType(Integer doctorType) {
        this.doctorType = doctorType;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setConsultType(Integer consultType) {
        this.consultType = consultType;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
