/*
 * Builds the request that submits a real-name check. The caller sets the ID number, name, back and
 * front image values and certificate type through the setters. fillParams then copies them into
 * the parameter map under snake_case keys, and parseResponse reads nothing back. The command id is
 * 100118 and getCmdString sends that same number as text. Any field not set before the parameters
 * are filled goes out as null, or as 0 for the certificate type.
 */
package doctor;

import app.http.BaseRequest2;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：提交实名认证
 */
public class RealNameRequest extends BaseRequest2<Void> {

    private String idCardNo;
    private String realName;
    private String backImage;
    private String frontImage;
    private int certificateType;

    public RealNameRequest(RequestCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("id_card_no", idCardNo);
        params.put("real_name", realName);
        params.put("back_image", backImage);
        params.put("front_image", frontImage);
        params.put("certificate_type", certificateType);
    }

    @Override
    protected Void parseResponse(JSONObject response) throws JSONException {
        // The answer carries no data for this call.
        return null;
    }

    @Override
    protected String getCmdString() {
        // Derived from getCmdId, so the command string and the id always match; changing the id
        // changes both.
        return String.valueOf(getCmdId());
    }

    @Override
    protected int getCmdId() {
        return 100118;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setBackImage(String backImage) {
        this.backImage = backImage;
    }

    public void setFrontImage(String frontImage) {
        this.frontImage = frontImage;
    }

    public void setCertificateType(int certificateType) {
        this.certificateType = certificateType;
    }
}
