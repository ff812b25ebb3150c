/*
 * Fetches one page of the messages of an inquiry. The inquiry id, page and page size come either
 * from the four-argument constructor or from the setters, and the business type defaults to
 * normal. onPutParams sends these values, with the first three converted to strings. onDumpData
 * reads the list array and the total count and returns a ResultList whose page argument is one
 * less than the page requested.
 */
package cn.velmeria.hospital.doctor.core.requests.tw.inquiry;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.tw.InquiryDetailInfo;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.core.requests.tw.BaseInquiryRequester;
import cn.velmeria.hospital.doctor.core.requests.tw.ResultList;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetInquiryDetailRequester extends BaseInquiryRequester<ResultList<InquiryDetailInfo>> {

    private String inquiryId;
    private int currentPage;
    private int pageSize;
    private int businessType = BUSINESS_TYPE_NORMAL;
    public static final int BUSINESS_TYPE_NORMAL = 0;
    public static final int BUSINESS_TYPE_REFERRAL = 1;
    public static final int BUSINESS_TYPE_EXAMPLE = 2;

    public @interface BusinessType {

    }

    /**
     * This constructor leaves inquiryId null and both page values 0, so the setters must be called
     * before the request is sent.
     */
    public GetInquiryDetailRequester(OnResultCallback<ResultList<InquiryDetailInfo>> onHttpResponseListener) {
        super(onHttpResponseListener);
    }

    public GetInquiryDetailRequester(String inquiryId, int currentPage, int pageSize, OnResultCallback<ResultList<InquiryDetailInfo>> l) {
        super(l);
        this.inquiryId = inquiryId;
        this.pageSize = pageSize;
        this.currentPage = currentPage;
    }

    @Override
    public ResultList<InquiryDetailInfo> onDumpData(JSONObject data) throws JSONException {
        JSONArray array = data.getJSONArray("list");
        int totalNum = data.getInt("total");
        List<InquiryDetailInfo> inquiryDetailInfos = JsonHelper.toList(array, InquiryDetailInfo.class);
        // The page passed on is currentPage - 1. Requesting page 3 yields a ResultList built with
        // 3 - 1 = 2, while the dossier requester passes its page unchanged.
        return new ResultList<>(totalNum, this.currentPage - 1, inquiryDetailInfos);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // String concatenation turns a null inquiryId into the text "null" rather than leaving the
        // key out.
        params.put("inquiry_id", "" + inquiryId);
        params.put("page_size", "" + pageSize);
        params.put("page", "" + currentPage);
        params.put("business_type", businessType);
    }

    public void setBusinessType(@BusinessType int businessType) {
        this.businessType = businessType;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setInquiryId(String inquiryId) {
        this.inquiryId = inquiryId;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    @Override
    public String requestMethod() {
        return "record/msg_list";
    }
}
