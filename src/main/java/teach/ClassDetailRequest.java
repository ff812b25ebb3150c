/*
 * Requests one class detail by appointment id alone. fillParams sends classId as appointment_id,
 * and parseResponse maps the reply's data object to a TeachClassDetail. setClassId must run before
 * sending, or appointment_id goes out as 0.
 */
package teach;

import app.http.BaseRequest2;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.teach.TeachClassDetail;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：按预约id获取企业课程详情
 */
public class ClassDetailRequest extends BaseRequest2<TeachClassDetail> {

    /**
     * The appointment id of the class.
     */
    private int classId;

    public ClassDetailRequest(RequestCallback<TeachClassDetail> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        // This is the only parameter; unlike ClassDetailByIdRequest, no course or scheduing id is
        // sent.
        params.put("appointment_id", classId);
    }

    @Override
    protected TeachClassDetail parseResponse(JSONObject response) throws JSONException {
        // "data" must be an object, otherwise getJSONObject throws JSONException.
        return JsonHelper.toObject(response.getJSONObject("data"), TeachClassDetail.class);
    }

    @Override
    protected String getCmdString() {
        // Decimal text of the command id, "100299".
        return String.valueOf(getCmdId());
    }

    @Override
    protected int getCmdId() {
        return 100299;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }
}
