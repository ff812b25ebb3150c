/*
 * Searches recommended doctors at doc/app/list. Every query value comes through the constructor.
 * putParams sends page and page size as strings together with keyword and is_ref, and parseObject
 * builds an ApiResponse from total, current_page and the list array.
 */
package doctor;

import android.text.TextUtils;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.tw.RecommendDoctorInfo;

import java.util.List;
import java.util.Map;

import app.http.RequestCallback;
import api.ApiRequest;
import api.ApiResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendDoctorRequest extends ApiRequest<ApiResponse<RecommendDoctorInfo>> {

    private int page;
    private int pageSize;
    private String keyword;
    private String filterDoctorUid;
    private int isRef;

    public RecommendDoctorRequest(int pageSize,int page, String keyword, String filterDoctorUid,int isRef,RequestCallback<ApiResponse<RecommendDoctorInfo>> callback) {
        super(callback);
        this.pageSize=pageSize;
        this.page = page;
        this.keyword = keyword;
        this.filterDoctorUid = filterDoctorUid;
        this.isRef = isRef;
    }

    @Override
    protected void putParams(Map<String, Object> params) {
        // Numbers are turned into strings here, so page 2 is sent as "2", unlike the int values
        // the account requests send.
        params.put("page_size", pageSize + "");
        params.put("page", page + "");
        params.put("keyword", keyword);
        // When a filter uid is given, a fixed phone_num value is sent along with filter_doc_uid.
        // When the uid is null or empty, both keys are left out.
        if (!TextUtils.isEmpty(filterDoctorUid)) {
            params.put("filter_doc_uid", filterDoctorUid);
            params.put("phone_num", "13000000000");
        }
        params.put("is_ref", isRef + "");
    }

    @Override
    public ApiResponse<RecommendDoctorInfo> parseObject(JSONObject data) throws JSONException {
        JSONArray jsonArray = data
                .getJSONArray("list");
        // getInt throws JSONException when total or current_page is missing, unlike the optInt
        // used in InquiryListRequest.
        int total = data.getInt("total");
        int currentPage = data.getInt("current_page");
        List<RecommendDoctorInfo> recommendDoctorInfos = JsonHelper.toList(jsonArray,
                RecommendDoctorInfo.class);
        return new ApiResponse<>(total, currentPage, recommendDoctorInfos);
    }

    @Override
    public String getUrl() {
        return "doc/app/list";
    }
}
