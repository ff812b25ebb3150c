/*
 * Fetches the administrative region configuration list through BaseRequest. It sends no
 * parameters, uses its request code as the command, and reads the response's data array into
 * ProvinceConfigInfo objects, matching the list type of the callback passed to the constructor.
 */
package emr.request;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.base.ProvinceConfigInfo;
import cn.velmeria.utils.StringUtils;

import app.http.BaseRequest;
import app.http.RequestCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行政区划配置信息请求
 */

public class ProvinceConfigRequest extends BaseRequest<List<ProvinceConfigInfo>> {

    public ProvinceConfigRequest(RequestCallback<List<ProvinceConfigInfo>> callback) {
        super(callback);
    }

    @Override
    protected List<ProvinceConfigInfo> parseResponse(JSONObject data) throws JSONException {
        // A blank data value yields an empty list instead of being read as a JSON array.
        if (StringUtils.isBlank(data.getString("data"))) {
            return new ArrayList<>(0);
        }
        return JsonHelper.toList(data.getJSONArray("data"), ProvinceConfigInfo.class);
    }

    @Override
    protected String getCommand() {
        // The command is the request code as decimal text, here "102005".
        return String.valueOf(getRequestCode());
    }

    /**
     * No parameters are needed, so nothing is added to the map.
     */
    @Override
    protected void putParams(Map<String, Object> map) {

    }

    @Override
    protected int getRequestCode() {
        return 102005;
    }
}
