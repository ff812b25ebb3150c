/*
 * Requests withdrawal records from doctor/app/withdraw for the current doctor. putParams sends
 * doc_uid from getDoctorUid plus page, page_size and withdraw_state from the setters. parseObject
 * maps the whole response object to one WithdrawalRecordInfo.
 */
package account;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.account.inquiry.WithdrawalRecordInfo;

import java.util.Map;

import app.http.RequestCallback;
import api.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawalRecordRequest extends ApiRequest<WithdrawalRecordInfo> {

    private int page;

    private int pageSize;

    private int withdrawState;

    public WithdrawalRecordRequest(RequestCallback<WithdrawalRecordInfo> callback) {
        super(callback);
    }

    @Override
    protected void putParams(Map<String, Object> params) {
        params.put("doc_uid", getDoctorUid());
        params.put("page", page);
        params.put("page_size", pageSize);
        // Unset paging or state fields go out as 0.
        params.put("withdraw_state", withdrawState);
    }

    @Override
    protected WithdrawalRecordInfo parseObject(JSONObject object) throws JSONException {
        // Maps the received object as a whole rather than reading a list key as InquiryListRequest
        // does.
        return JsonHelper.toObject(object, WithdrawalRecordInfo.class);
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setWithdrawState(int withdrawState) {
        this.withdrawState = withdrawState;
    }

    @Override
    public String getUrl() {
        return "doctor/app/withdraw";
    }
}
