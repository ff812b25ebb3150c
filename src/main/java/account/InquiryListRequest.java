/*
 * Requests a page of InquiryListInfo entries from doctor/app/financial for the current doctor,
 * filtered by financial state. putParams adds the doctor uid from getDoctorUid together with page,
 * page_size and financial_state. parseObject wraps the returned list and its total count in an
 * ApiResponse.
 */
package account;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.account.inquiry.InquiryListInfo;

import java.util.Map;

import app.http.RequestCallback;
import api.ApiRequest;
import api.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class InquiryListRequest extends ApiRequest<ApiResponse<InquiryListInfo>> {

    private int page;

    private int pageSize;

    private int financialState;

    public InquiryListRequest(RequestCallback<ApiResponse<InquiryListInfo>> callback){
       super(callback);
    }

    @Override
    protected void putParams(Map<String, Object> params) {
        params.put("doc_uid", getDoctorUid());
        params.put("page", page);
        params.put("page_size", pageSize);
        // An unset state is sent as 0, because the field is a primitive int.
        params.put("financial_state", financialState);
    }

    @Override
    protected ApiResponse<InquiryListInfo> parseObject(JSONObject object) throws JSONException {
        ApiResponse<InquiryListInfo> response = new ApiResponse<>();
        // optInt falls back to 0 when total is absent, but getJSONArray throws JSONException when
        // list is missing.
        response.setTotal(object.optInt("total"));
        response.setList(JsonHelper.toList(object.getJSONArray("list"), InquiryListInfo.class));
        return response;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setFinancialState(int financialState) {
        this.financialState = financialState;
    }
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public String getUrl() {
        return "doctor/app/financial";
    }


}
