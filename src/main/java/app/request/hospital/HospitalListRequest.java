/*
 * Builds a paged hospital search that sends a name with a page index and size and parses the
 * reply's data array into HospitalInfo entries. A blank data field gives an empty list instead of
 * a parse error.
 */
package app.request.hospital;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.doctor.HospitalInfo;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.http.BaseRequest2;
import app.http.RequestCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取医院列表
 *
 */
public class HospitalListRequest extends BaseRequest2<List<HospitalInfo>> {
    private String hospitalName;
    private int pageIndex;
    private int pageSize;

    public HospitalListRequest(RequestCallback<List<HospitalInfo>> callback) {
        super(callback);
    }

    @Override
    protected int getRequestId() {
        return 100174;
    }

    @Override
    protected String getRequestIdString() {
        // This string id is "133", a separate value from the 100174 returned by getRequestId.
        return "133";
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        // An unset name is put into the map as null, and unset paging values as 0.
        params.put("hospital_name", hospitalName);
        params.put("page_index", pageIndex);
        params.put("page_size", pageSize);
    }

    @Override
    protected List<HospitalInfo> parseResponse(JSONObject response) throws JSONException {
        // getString throws if data is absent. An empty string yields an empty list, while an empty
        // array is not blank, because getString renders it as "[]", so it goes through toList
        // instead.
        if (StringUtils.isBlank(response.getString("data"))) {
            return new ArrayList<>(0);
        } else {
            JSONArray hospitalJsonArray = response.getJSONArray("data");
            return JsonHelper.toList(hospitalJsonArray, HospitalInfo.class);
        }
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
