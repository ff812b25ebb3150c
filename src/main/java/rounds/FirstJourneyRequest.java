/*
 * Asks the server to recognise a first-course record from an uploaded file. The content comes back
 * as a FirstJourneyInfo, built by JsonHelper from the reply's "data" object.
 */
package rounds;

import app.http.BaseRequest;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.rounds.FirstJourneyInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：识别首次病程
 * Same endpoint as the old-layer UploadFirstJourneyRequester: the value names the uploaded file.
 */
public class FirstJourneyRequest extends BaseRequest<FirstJourneyInfo> {

    private String openId;

    public FirstJourneyRequest(RequestCallback<FirstJourneyInfo> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        // There is no separate file-name field: whatever is passed to setOpenId goes out under
        // file_name. The caller must therefore hand the uploaded file's name to setOpenId.
        params.put("file_name", openId);
    }

    @Override
    protected FirstJourneyInfo parseResponse(JSONObject response) throws JSONException {
        // "data" must be an object, otherwise getJSONObject throws JSONException.
        return JsonHelper.toObject(response.getJSONObject("data"), FirstJourneyInfo.class);
    }

    @Override
    protected int getRequestId() {
        return 100508;
    }

    @Override
    protected String getTag() {
        return getRequestId() + "";
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
