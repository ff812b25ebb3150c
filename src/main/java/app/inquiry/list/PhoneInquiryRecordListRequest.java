/*
 * Fetches one page of phone inquiry records for the doctor from order/phone/list. The page chosen
 * with setPageIndex is sent as page, then returned in an ApiResponse with the answer's total and
 * the parsed list.
 */
package app.inquiry.list;

import api.ApiResponse;
import app.api.ApiRequest;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.tw.PhoneInquiryRecordInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：分页获取电话问诊记录
 */
public class PhoneInquiryRecordListRequest extends ApiRequest<ApiResponse<PhoneInquiryRecordInfo>> {

    /**
     * Stays 0 until set. It is read again when the answer is wrapped, so the reported index is
     * whatever it holds at that moment.
     */
    private int pageIndex;

    public PhoneInquiryRecordListRequest(RequestCallback<ApiResponse<PhoneInquiryRecordInfo>> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        params.put("page", pageIndex);
        // The doctor id goes under doc_uid here, unlike doc_user_id in the text inquiry list.
        params.put("doc_uid", getDoctorId());
        // 15 records a page.
        params.put("page_size", 15);
    }

    @Override
    protected ApiResponse<PhoneInquiryRecordInfo> parseResponse(JSONObject response) throws JSONException {
        // A missing "total" counts as 0; a missing "list" array fails parsing.
        int total = response.optInt("total");
        List<PhoneInquiryRecordInfo> list = JsonHelper.toList(response.getJSONArray("list"), PhoneInquiryRecordInfo.class);
        return new ApiResponse<>(total, pageIndex, list);
    }

    @Override
    public String getUrl() {
        return "order/phone/list";
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
