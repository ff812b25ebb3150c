/*
 * Lists a doctor's visiting items under operation type 100171 with task id 1001. It sends
 * doctor_id and a fixed integer token and maps the response's data array to DoctorVisitingItem
 * objects.
 */
package app.net.doctor;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorVisitingItem;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.http.BaseRequest2;
import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorVisitingListRequest extends BaseRequest2<List<DoctorVisitingItem>> {

   private int doctorId;

    public DoctorVisitingListRequest(RequestCallback<List<DoctorVisitingItem>> callback) {
        super(callback);
    }

    @Override
    protected void putParams(Map<String, Object> params) {
        int token = 1111;
        params.put("token",token);
        // doctorId is 0 unless setDoctorId ran before sending.
        params.put("doctor_id", doctorId);
    }

    @Override
    protected List<DoctorVisitingItem> parseData(JSONObject data) throws JSONException {
        // getString throws JSONException if data is absent. A blank value returns an empty list,
        // and any other value must be a JSON array or getJSONArray throws.
        if (StringUtils.isBlank(data.getString("data"))) {
            return new ArrayList<>(0);
        }
        return JsonHelper.toList(data.getJSONArray("data"), DoctorVisitingItem.class);
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    @Override
    protected int getOptType() {
        return 100171;
    }

    @Override
    protected String getTaskId() {
        return "1001";
    }


}
