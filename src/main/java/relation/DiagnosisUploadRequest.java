/*
 * Uploads a diagnosis result for an appointment under command 100150. The appointment id,
 * diagnosis type, free text and a list of UploadDiagnosisInfo items are set through setters and
 * sent as parameters, and the answer yields no value.
 */
package relation;

import app.http.BaseRequest2;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.consult.record.UploadDiagnosisInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：上传会诊诊断结果
 */
public class DiagnosisUploadRequest extends BaseRequest2<Void> {

    private int appointmentId;
    private int diagnosisType;
    private String diagnosisText;
    /**
     * setItems stores the caller's list itself, not a copy, so changes the caller makes to it
     * before the parameters are filled show up in what is sent.
     */
    private List<UploadDiagnosisInfo> items;

    public DiagnosisUploadRequest(RequestCallback<Void> callback) {
        super(callback);
    }

    /**
     * The ints default to 0 and the strings to null if their setters were never called.
     */
    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("appointment_id", appointmentId);
        params.put("diagnosis_type", diagnosisType);
        params.put("diagnosis_text", diagnosisText);
        // The items go out as one JSON array of their mapped fields.
        params.put("items", JsonHelper.toJSONArray(items));
    }

    /**
     * On success the callback therefore receives null.
     */
    @Override
    protected Void parseResponse(JSONObject response) throws JSONException {
        // The answer carries no data for this call.
        return null;
    }

    @Override
    protected String getCmdString() {
        return String.valueOf(getCmdId());
    }

    @Override
    protected int getCmdId() {
        return 100150;
    }

    public void setAppointmentId(int appointmentId) {
        this.appointmentId = appointmentId;
    }

    public void setDiagnosisType(int diagnosisType) {
        this.diagnosisType = diagnosisType;
    }

    public void setDiagnosisText(String diagnosisText) {
        this.diagnosisText = diagnosisText;
    }

    public void setItems(List<UploadDiagnosisInfo> items) {
        this.items = items;
    }
}
