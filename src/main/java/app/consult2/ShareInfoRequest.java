/*
 * Fetches RoomShareInfo by share id: setShareId stores the id, buildParams sends it as "share_id",
 * and parseResponse maps the reply's "data" object. It has the same shape as
 * AppointmentShareRequest but looks the share up by its own id.
 */
package app.consult2;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.consult.RoomShareInfo;

import java.util.Map;

import app.http.BaseRequest;
import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareInfoRequest extends BaseRequest<RoomShareInfo> {
    /**
     * Defaults to 0 when setShareId is not called before the request is sent.
     */
    private int shareId;

    public ShareInfoRequest(RequestCallback<RoomShareInfo> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        params.put("share_id", shareId);
    }

    @Override
    protected RoomShareInfo parseResponse(JSONObject response) throws JSONException {
        // A missing "data" object makes getJSONObject throw JSONException instead of returning
        // null.
        return JsonHelper.toObject(response.getJSONObject("data"), RoomShareInfo.class);
    }

    @Override
    protected int getRequestCode() {
        return 100635;
    }

    public void setShareId(int shareId) {
        this.shareId = shareId;
    }
}
