/*
 * Requests a page of the doctor's withdrawal records from "doctor/app/withdraw", filtered by
 * withdrawState. Paging and state come from setters, and the uid comes from getUid. Unlike the
 * inquiry list, the whole reply is mapped onto a single WithdrawalRecordInfo rather than split
 * into a total and a list.
 */
package cn.velmeria.hospital.doctor.core.requests.account;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.account.inquiry.WithdrawalRecordInfo;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现记录请求
 */
public class GetWithdrawalRecordRequester extends BaseInquiryRequester<WithdrawalRecordInfo> {

    /**
     * Page, page size and state all stay 0 unless set before sending.
     */
    private int page;
    private int pageSize;
    private int withdrawState;

    public GetWithdrawalRecordRequester(OnResultCallback<WithdrawalRecordInfo> onHttpResponseListener) {
        super(onHttpResponseListener);
    }

    @Override
    protected WithdrawalRecordInfo onDumpData(JSONObject jsonObject) throws JSONException {
        // JsonHelper maps the entire top-level object, so any list or count in the reply must be
        // represented inside WithdrawalRecordInfo itself.
        return JsonHelper.toObject(jsonObject , WithdrawalRecordInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("doc_uid", getUid());
        params.put("page", page);
        params.put("page_size", pageSize);
        params.put("withdraw_state" , withdrawState);
    }

    @Override
    public String requestMethod() {
        return "doctor/app/withdraw";
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setWithdrawState(int withdrawState) {
        this.withdrawState = withdrawState;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

}
