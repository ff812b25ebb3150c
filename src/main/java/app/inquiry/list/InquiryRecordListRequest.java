/*
 * Fetches one page of text inquiry records for the doctor from im/record. setPageIndex picks the
 * page before sending. buildParams sends that page with a fixed size and state filter.
 * parseResponse wraps the answer's total, the same page index and the parsed records in an
 * ApiResponse.
 */
package app.inquiry.list;

import api.ApiResponse;
import app.api.ApiRequest;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.tw.InquiryRecordListInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：分页获取图文问诊记录
 */
public class InquiryRecordListRequest extends ApiRequest<ApiResponse<InquiryRecordListInfo>> {

    /**
     * Stays 0 until setPageIndex is called. It is read both when params are built and when the
     * answer is wrapped, so changing it between the two changes the index reported.
     */
    private int pageIndex;

    public InquiryRecordListRequest(RequestCallback<ApiResponse<InquiryRecordListInfo>> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        params.put("page", pageIndex);
        // 15 records a page, finished inquiries only.
        params.put("page_size", 15);
        params.put("doc_user_id", getDoctorId());
        params.put("inquiry_state", "2,3,5,6");
    }

    @Override
    protected ApiResponse<InquiryRecordListInfo> parseResponse(JSONObject response) throws JSONException {
        // getInt throws when "total" is missing, so such an answer fails parsing.
        int total = response.getInt("total");
        // A missing list array also throws and fails parsing.
        List<InquiryRecordListInfo> list = JsonHelper.toList(response.getJSONArray("list"), InquiryRecordListInfo.class);
        return new ApiResponse<>(total, pageIndex, list);
    }

    @Override
    public String getUrl() {
        return "im/record";
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
