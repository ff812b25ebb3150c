/*
 * Searches departments by keyword one page at a time. loadDepartment stores the query and posts it
 * to the doctor/department/list inquiry path, and the whole reply is mapped onto DepartmentInfo.
 */
package cn.velmeria.hospital.doctor.core.requests.tw.department;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.tw.DepartmentInfo;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDepartmentRequester extends BaseInquiryRequester<DepartmentInfo> {

    private String keyWords;

    private int page;

    public GetDepartmentRequester(OnResultCallback<DepartmentInfo> onResultListener) {
        super(onResultListener);
    }

    /**
     * Stores both values before doPost so that onPutParams can read them; a later call overwrites
     * them.
     */
    public void loadDepartment(String keyWords, int page) {
        this.keyWords = keyWords;
        this.page = page;
        doPost();
    }

    @Override
    public String requestMethod() {
        return "doctor/department/list";
    }

    @Override
    protected DepartmentInfo onDumpData(JSONObject jData) throws JSONException {
        // The full reply object is mapped, not a nested data field as in the training requesters.
        return JsonHelper.toObject(jData, DepartmentInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("key_word", keyWords);
        // The page size is fixed at 25 per request, and only page varies between calls.
        params.put("page_size", 25);
        params.put("page", page);
    }
}
