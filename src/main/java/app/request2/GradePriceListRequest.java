/*
 * Fetches the service-grade price list. getType is 100007 and getPath is the same number as text,
 * and putParams sends the token given to setToken, so the token must be set before params are
 * built. parseData maps the data array to GradePriceInfo objects.
 */
package app.request2;

import app.http.BaseRequest2;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.doctor.GradePriceInfo;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取服务等级价格配置
 */
public class GradePriceListRequest extends BaseRequest2<List<GradePriceInfo>> {

    /**
     * Token of the local copy of this configuration.
     */
    private String token;

    public GradePriceListRequest(RequestCallback<List<GradePriceInfo>> callback) {
        super(callback);
    }

    @Override
    protected void putParams(Map<String, Object> params) {
        params.put("token", token);
    }

    @Override
    protected List<GradePriceInfo> parseData(JSONObject response) throws JSONException {
        // A blank "data" gives an empty list; anything else must be an array.
        if (StringUtils.isBlank(response.optString("data"))) {
            // optString gives "" for a missing data key, so a response without data also yields an
            // empty list rather than an error.
            return new ArrayList<>(0);
        }
        // A non-blank value that is not an array, such as a plain string, makes getJSONArray throw
        // JSONException; an empty array [] is not blank and reaches toList.
        return JsonHelper.toList(response.getJSONArray("data"), GradePriceInfo.class);
    }

    @Override
    protected int getType() {
        return 100007;
    }

    @Override
    protected String getPath() {
        return getType() + "";
    }

    public void setToken(String token) {
        this.token = token;
    }
}
