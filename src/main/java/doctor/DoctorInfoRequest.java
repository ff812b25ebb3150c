/*
 * Fetches the current doctor's profile from doctor/info. putParams sends doc_id taken from the
 * MsgManager user id, and parseObject maps the whole response object to a DoctorInfo.
 */
package doctor;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.tw.DoctorInfo;
import cn.velmeria.hospital.doctor.core.manager.imtext.MsgManager;

import java.util.Map;

import app.http.RequestCallback;
import api.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorInfoRequest extends ApiRequest<DoctorInfo> {

    public DoctorInfoRequest(RequestCallback<DoctorInfo> callback) {
        super(callback);
    }

    @Override
    protected void putParams(Map<String, Object> params) {
        // The id is read each time parameters are built, so it reflects whatever user id
        // MsgManager holds at that moment.
        params.put("doc_id", AppApplication.getInstance().getManager(MsgManager.class).getUserId());
    }

    @Override
    protected DoctorInfo parseObject(JSONObject object) throws JSONException {
        return JsonHelper.toObject(object, DoctorInfo.class);
    }

    @Override
    public String getUrl() {
        return "doctor/info";
    }
}
