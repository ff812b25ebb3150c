/*
 * Loads one page of an inquiry's message record. The constructor fixes the inquiry id, page and
 * page size, and setBusinessType can change the business type. parseResponse wraps the list array,
 * the total count and a page index into an ApiResponse.
 */
package app.request;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.tw.InquiryDetailInfo;

import java.util.List;
import java.util.Map;

import app.api.ApiRequest;
import api.ApiResponse;
import app.http.RequestCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InquiryMsgListRequest extends ApiRequest<ApiResponse<InquiryDetailInfo>> {

    private String inquiryId;

    private int page;

    private int pageSize;

    /**
     * Read only when buildParams runs, so setBusinessType must be called before then to change it;
     * otherwise 0 is sent.
     */
    private int businessType = 0;

    public InquiryMsgListRequest(String inquiryId, int page, int pageSize, RequestCallback<ApiResponse<InquiryDetailInfo>> callback) {
        super(callback);
        this.inquiryId = inquiryId;
        this.pageSize = pageSize;
        this.page = page;
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        params.put("inquiry_id", inquiryId + "");
        params.put("page_size", pageSize + "");
        params.put("page", page + "");
        params.put("business_type", businessType);
    }

    @Override
    public ApiResponse<InquiryDetailInfo> parseResponse(JSONObject response) throws JSONException {
        JSONArray array = response.getJSONArray("list");
        // Both list and total are required; getJSONArray and getInt throw JSONException if either
        // is absent.
        int total = response.getInt("total");
        List<InquiryDetailInfo> inquiryDetailInfoList = JsonHelper.toList(array, InquiryDetailInfo.class);
        // The page index passed here is one less than the page sent; for example, a request for
        // page 1 builds the response with 0.
        return new ApiResponse<>(total, page - 1, inquiryDetailInfoList);
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    @Override
    public String getUrl() {
        return "record/msg_list";
    }
}
