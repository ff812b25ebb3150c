/*
 * Fetches a VersionInfo through command 100229 and sends no parameters.
 */
package app.request.doctor;

import app.http.BaseRequest2;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.user.VersionInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionRequester extends BaseRequest2<VersionInfo> {
    public VersionRequester(RequestCallback<VersionInfo> callback) {
        super(callback);
    }

    @Override
    protected VersionInfo parseResponse(JSONObject data) throws JSONException {
         // Maps the nested data object. If it is absent or is not a JSON object, getJSONObject
         // throws JSONException, which parseResponse passes on to its caller.
         return JsonHelper.toObject(data.getJSONObject("data"),VersionInfo.class);
    }

    @Override
    protected String getCmdString() {
        return String.valueOf(getCmdId());
    }

    /**
     * Adds no entries to the params map.
     */
    @Override
    protected void fillParams(Map<String, Object> params) {}

    @Override
    protected int getCmdId() {
        return 100229;
    }
}
