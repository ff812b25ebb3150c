/*
 * Uploads a seal image link for the current user under op type 301006 and returns the signature_id
 * from the reply's data object.
 */
package cn.velmeria.hospital.doctor.core.requests.prescription;

import cn.velmeria.hospital.doctor.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * cn.velmeria.hospital.doctor.core.requests.prescription
 * 电子签名章上传
 */
public class FDDSignSealUploadRequester extends BaseEpwsApiRequester<String> {

    private String imgUrl;

    public FDDSignSealUploadRequester(OnResultCallback<String> callback) {
        super(callback);
    }

    @Override
    protected String onDumpData(JSONObject data) throws JSONException {
        // The id comes back as plain text with no further parsing.
        return data.getJSONObject("data").getString("signature_id");
    }


    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("user_id", getUserInfoManager().getCurrentUserInfo().getUserId());
        // img_url is whatever setImgUrl stored, or null if it was never called.
        params.put("img_url", imgUrl);
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @Override
    protected int getOpType() {
        return 301006;
    }

    @Override
    protected String getTaskId() {
        // Yields "301006".
        return String.valueOf(getOpType());
    }
}
