/*
 * Runs a paged department search. search stores the keyword and page and then calls execute;
 * buildParams sends them with a fixed page size of 25, and parseResponse maps the whole JSON
 * response to one DepartmentInfo.
 */
package department;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.tw.DepartmentInfo;

import java.util.Map;

import app.http.RequestCallback;

import app.api.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class DepartmentListRequest extends ApiRequest<DepartmentInfo> {

    private String keyWord;
    private int page;

    public DepartmentListRequest(RequestCallback<DepartmentInfo> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        // Reads the fields that search sets; without a call to search they keep their defaults,
        // null and 0.
        params.put("key_word", keyWord);
        params.put("page_size", 25);
        params.put("page", page);
    }

    public void search(String keyWord,int page) {
        this.keyWord = keyWord;
        this.page = page;
        execute();
    }

    @Override
    protected DepartmentInfo parseResponse(JSONObject response) throws JSONException {
        return JsonHelper.toObject(response,DepartmentInfo.class);
    }

    @Override
    public String getUrl() {
        return "doctor/department/list";
    }
}
