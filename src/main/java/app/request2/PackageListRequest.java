/*
 * Fetches the service package list. getType is 100006 and getPath is the same number as text, and
 * putParams sends the token given to setToken, so the token must be set before params are built.
 * parseData maps the data array to PackageInfo objects.
 */
package app.request2;

import app.http.BaseRequest2;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.doctor.PackageInfo;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取服务套餐配置
 */
public class PackageListRequest extends BaseRequest2<List<PackageInfo>> {

    /**
     * Token of the local copy of this configuration.
     */
    private String token;

    public PackageListRequest(RequestCallback<List<PackageInfo>> callback) {
        super(callback);
    }

    @Override
    protected void putParams(Map<String, Object> params) {
        params.put("token", token);
    }

    @Override
    protected List<PackageInfo> parseData(JSONObject response) throws JSONException {
        // A blank "data" gives an empty list; anything else must be an array.
        if (StringUtils.isBlank(response.optString("data"))) {
            // optString gives "" for a missing data key, so a response without data also yields an
            // empty list rather than an error.
            return new ArrayList<>(0);
        }
        // A non-blank value that is not an array, such as a plain string, makes getJSONArray throw
        // JSONException; an empty array [] is not blank and reaches toList.
        return JsonHelper.toList(response.getJSONArray("data"), PackageInfo.class);
    }

    @Override
    protected int getType() {
        return 100006;
    }

    @Override
    protected String getPath() {
        return getType() + "";
    }

    public void setToken(String token) {
        this.token = token;
    }
}
