/*
 * Requests one page of the doctor's financial inquiry list from "doctor/app/financial". Page, page
 * size and financial state come from setters, while the doctor uid is read through getUid each
 * time parameters are built. The reply is split into a total count and a list of InquiryListInfo,
 * both held in one ResultList.
 */
package cn.velmeria.hospital.doctor.core.requests.account;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.account.inquiry.InquiryListInfo;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.core.requests.tw.BaseInquiryRequester;
import cn.velmeria.hospital.doctor.core.requests.tw.ResultList;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求问诊列表
 */
public class GetInquiryListRequester extends BaseInquiryRequester<ResultList<InquiryListInfo>> {


    /**
     * All three filters default to 0 when their setters are not called before the request goes
     * out.
     */
    private int page;
    private int pageSize;
    private int financialState;

    public GetInquiryListRequester(OnResultCallback<ResultList<InquiryListInfo>> onHttpResponseListener) {
        super(onHttpResponseListener);
    }

    @Override
    protected ResultList<InquiryListInfo> onDumpData(JSONObject jsonObject) throws JSONException {
        ResultList<InquiryListInfo> inquiryList = new ResultList<>();
        // optInt yields 0 when "total" is absent, so a missing count does not make parsing fail.
        inquiryList.setTotal(jsonObject.optInt("total"));
        // Unlike optInt, getJSONArray throws JSONException when "list" is missing or not an array,
        // so the whole parse fails rather than yielding an empty list.
        inquiryList.setList(JsonHelper.toList(jsonObject.getJSONArray("list"), InquiryListInfo.class));
        return inquiryList;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // The uid is not kept in a field; it is whatever getUid returns when parameters are put.
        params.put("doc_uid", getUid());
        params.put("page", page);
        params.put("page_size", pageSize);
        params.put("financial_state", financialState);
    }

    @Override
    public String requestMethod() {
        return "doctor/app/financial";
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setFinancialState(int financialState) {
        this.financialState = financialState;
    }

}
