package college;

import app.http.BaseRequest2;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.college.InteractionInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：分页获取课程互动列表
 */
public class InteractionListRequest extends BaseRequest2<List<InteractionInfo>> {

    /**
     * The data source fills these in the order of EducationApi.listInteractions: page carries the
     * course id, pageSize the appointment id, courseId the msg_id of the last loaded comment (0 for
     * the first page), name its insert time ("" for the first page) and reqFlag the page size.
     */
    public int page;
    public int pageSize;
    public String name;
    public int courseId;
    public int reqFlag;

    public InteractionListRequest(RequestCallback<List<InteractionInfo>> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("course_id", page);
        params.put("appointment_id", pageSize);
        params.put("last_id", courseId);
        params.put("insert_dt", name);
        params.put("page_size", reqFlag);
    }

    @Override
    protected List<InteractionInfo> parseResponse(JSONObject response) throws JSONException {
        // "data" must be an array, otherwise getJSONArray throws JSONException.
        return JsonHelper.toList(response.getJSONArray("data"), InteractionInfo.class);
    }

    @Override
    protected String getCmdString() {
        return String.valueOf(getCmdId());
    }

    @Override
    protected int getCmdId() {
        return 100264;
    }
}
