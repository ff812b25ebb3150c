/*
 * Loads a doctor profile from "doctor/info". The doctor id is not passed in but is read from
 * MsgManager's user id when parameters are built, and the received object is mapped straight to
 * DoctorInfo.
 */
package cn.velmeria.hospital.doctor.core.requests.tw.doctor;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.tw.DoctorInfo;
import cn.velmeria.hospital.doctor.core.manager.imtext.MsgManager;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDoctorInfoRequester extends BaseInquiryRequester<DoctorInfo> {


    public GetDoctorInfoRequester(OnResultCallback<DoctorInfo> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected DoctorInfo onDumpData(JSONObject data) throws JSONException {
        // Unlike the diagnosis requesters, this maps the object it receives as a whole rather than
        // unwrapping a "data" member first.
        return JsonHelper.toObject(data, DoctorInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // The id is looked up when parameters are put, so it reflects the MsgManager user at that
        // moment rather than at construction.
        params.put("doc_id", AppApplication.getInstance().getManager(MsgManager.class).getUserId() );
    }

    @Override
    public String requestMethod() {
        return "doctor/info";
    }
}
