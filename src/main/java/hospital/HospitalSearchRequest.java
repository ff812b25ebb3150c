/*
 * Sends a paged hospital search. The setters store province, hospital name, page index and page
 * size, and fillParams puts them under snake_case keys. parseResponse turns the "data" array into
 * HospitalInfo objects through JsonHelper. The command id is 100176 and getCmdString is its
 * decimal text. Unset strings go out as null and unset page numbers as 0.
 */
package hospital;

import app.http.BaseRequest2;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.doctor.HospitalInfo;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：按省份和名称分页搜索医院
 */
public class HospitalSearchRequest extends BaseRequest2<List<HospitalInfo>> {

    private String province;
    private String hospitalName;
    private int pageIndex;
    private int pageSize;

    public HospitalSearchRequest(RequestCallback<List<HospitalInfo>> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("province", province);
        params.put("hospital_name", hospitalName);
        params.put("page_index", pageIndex);
        params.put("page_size", pageSize);
    }

    @Override
    protected List<HospitalInfo> parseResponse(JSONObject response) throws JSONException {
        // A blank "data" gives an empty list; anything else must be an array.
        if (StringUtils.isBlank(response.optString("data"))) {
            // A new empty list each time, so a missing "data" key (optString gives "") or
            // {"data":" "} yields an empty list rather than an exception.
            return new ArrayList<>(0);
        }
        // A non-blank "data" that is not an array, such as an object, makes getJSONArray throw
        // JSONException.
        return JsonHelper.toList(response.getJSONArray("data"), HospitalInfo.class);
    }

    @Override
    protected String getCmdString() {
        return String.valueOf(getCmdId());
    }

    @Override
    protected int getCmdId() {
        return 100176;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
