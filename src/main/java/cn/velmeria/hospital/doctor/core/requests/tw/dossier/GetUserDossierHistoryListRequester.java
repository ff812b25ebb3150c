/*
 * Requests a patient's dossier history list one page at a time. The caller sets the patient id,
 * the page and the inquiry filter through the setters before the request is sent. onPutParams
 * copies those fields into the parameter map, together with a fixed page size and the user id held
 * by MsgManager. onDumpData reads the total count and the list array from the data object and
 * wraps them, with the requested page, in a ResultList.
 */
package cn.velmeria.hospital.doctor.core.requests.tw.dossier;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.tw.UserDossierHistoryInfo;
import cn.velmeria.hospital.doctor.core.manager.imtext.MsgManager;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.core.requests.tw.BaseInquiryRequester;
import cn.velmeria.hospital.doctor.core.requests.tw.ResultList;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserDossierHistoryListRequester extends BaseInquiryRequester<ResultList<UserDossierHistoryInfo>> {
    /**
     * These are the values for inquiry_flag. The field starts at ALL, so the filter sent is 0
     * unless setInquiryFlag is called.
     */
    public static final int SELECT_INQUIRY_FLAG_ALL = 0;
    public static final int SELECT_INQUIRY_FLAG_MINE = 1;
    public static final int SELECT_INQUIRY_FLAG_NEED = 2;

    /**
     * The annotation has no members. Marking a parameter with it shows which flag constants are
     * expected, but it does not limit the int passed.
     */
    public @interface InquiryFlag {

    }

    private int patientId;

    private int page;

    private int inquiryFlag = SELECT_INQUIRY_FLAG_ALL;

    public GetUserDossierHistoryListRequester(OnResultCallback<ResultList<UserDossierHistoryInfo>> l) {
        super(l);
    }

    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setInquiryFlag(@InquiryFlag int inquiryFlag) {
        this.inquiryFlag = inquiryFlag;
    }

    @Override
    protected ResultList<UserDossierHistoryInfo> onDumpData(JSONObject data) throws JSONException {
        // getInt throws JSONException when total is missing, so a response without it fails
        // instead of reporting zero.
        int total = data.getInt("total");
        return new ResultList<>(total, page, JsonHelper.toList(data.getJSONArray("list"), UserDossierHistoryInfo.class));
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("patient_id", patientId);
        params.put("page", page);
        // The page size is fixed at 30, so callers only choose the page; for example, page 2 asks
        // for the third block of 30 if pages count from 0, or the second block if they count from
        // 1.
        params.put("page_size", 30);
        params.put("inquiry_flag", inquiryFlag);
        params.put("doc_id", AppApplication.getInstance().getManager(MsgManager.class).getUserId());
    }

    @Override
    public String requestMethod() {
        return "patient/archives/list";
    }
}
