/*
 * Builds the request for one page of a patient's archive history and turns the reply into an
 * ApiResponse. The caller sets the patient and page, and optionally the inquiry flag, through the
 * setters before the request runs. fillParams copies them into the parameters together with a
 * fixed page size and the current doctor's user id. parseResponse reads total and list from the
 * reply and pairs them with the same page field.
 */
package app.archive;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.tw.UserDossierHistoryInfo;
import cn.velmeria.hospital.doctor.core.manager.imtext.MsgManager;

import api.ApiResponse;

import java.util.List;
import java.util.Map;

import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class ArchiveListRequest extends api.ApiRequest<ApiResponse<UserDossierHistoryInfo>> {

    private int page;
    private int patientId;
    /**
     * page, patientId and inquiryFlag all start at 0 and are sent as 0 unless set.
     */
    private int inquiryFlag = 0;

    public ArchiveListRequest(RequestCallback<ApiResponse<UserDossierHistoryInfo>> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        // 患者的ID
        params.put("patient_id", patientId);
        // 列表当前页码
        params.put("page", page);
        // 每页显示条数
        params.put("page_size", 30);
        params.put("inquiry_flag", inquiryFlag);
        // 医生ID
        params.put("doc_id", AppApplication.getInstance().getManager(MsgManager.class).getUserId());

    }

    @Override
    protected ApiResponse<UserDossierHistoryInfo> parseResponse(JSONObject response) throws JSONException {
        // getInt and getJSONArray throw JSONException when the key is missing, and that exception
        // is passed on to the caller.
        int total = response.getInt("total");
        List<UserDossierHistoryInfo> list = JsonHelper.toList(response.getJSONArray("list"), UserDossierHistoryInfo.class);
        // The page is taken from this request's field, not from the reply.
        return new ApiResponse<>(total, page, list);
    }

    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setInquiryFlag(int inquiryFlag) {
        this.inquiryFlag = inquiryFlag;
    }

    @Override
    public String getUrl() {
        return "patient/archives/list";
    }
}
