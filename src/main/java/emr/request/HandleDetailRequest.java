/*
 * Loads one handling record by handle ID through BaseRequest. It sends handle_id and reads the
 * data object of the response into an EMRHandleDetailInfo.
 */
package emr.request;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.emr.EMRHandleDetailInfo;

import app.http.BaseRequest;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HandleDetailRequest extends BaseRequest<EMRHandleDetailInfo> {

    /**
     * Defaults to 0 until setHandleId is called; putParams sends the value held when it runs.
     */
    private int handleId;

    public HandleDetailRequest(RequestCallback<EMRHandleDetailInfo> callback) {
        super(callback);
    }

    @Override
    protected void putParams(Map<String, Object> map) {
        map.put("handle_id", handleId);
    }

    @Override
    protected EMRHandleDetailInfo parseResponse(JSONObject data) throws JSONException {
        // Unlike the list requests, there is no blank check here; data is read directly as a JSON
        // object.
        return JsonHelper.toObject(data.getJSONObject("data"), EMRHandleDetailInfo.class);
    }

    public void setHandleId(int handleId) {
        this.handleId = handleId;
    }

    @Override
    protected String getCommand() {
        // The command is the request code as text, here "102016".
        return String.valueOf(getRequestCode());
    }

    @Override
    protected int getRequestCode() {
        return 102016;
    }
}
