/*
 * Fetches the doctor title-grade list. getType is 100004 and getPath is the same number as text,
 * and putParams sends the token given to setToken, so the token must be set before params are
 * built. parseData maps the data array to TitleGradeInfo objects.
 */
package app.request2;

import app.http.BaseRequest2;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.doctor.TitleGradeInfo;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取医生职称等级配置
 */
public class TitleGradeListRequest extends BaseRequest2<List<TitleGradeInfo>> {

    /**
     * Token of the local copy of this configuration.
     */
    private String token;

    public TitleGradeListRequest(RequestCallback<List<TitleGradeInfo>> callback) {
        super(callback);
    }

    @Override
    protected void putParams(Map<String, Object> params) {
        params.put("token", token);
    }

    @Override
    protected List<TitleGradeInfo> parseData(JSONObject response) throws JSONException {
        // A blank "data" gives an empty list; anything else must be an array.
        if (StringUtils.isBlank(response.optString("data"))) {
            // optString gives "" for a missing data key, so a response without data also yields an
            // empty list rather than an error.
            return new ArrayList<>(0);
        }
        // A non-blank value that is not an array, such as a plain string, makes getJSONArray throw
        // JSONException; an empty array [] is not blank and reaches toList.
        return JsonHelper.toList(response.getJSONArray("data"), TitleGradeInfo.class);
    }

    @Override
    protected int getType() {
        return 100004;
    }

    @Override
    protected String getPath() {
        return getType() + "";
    }

    public void setToken(String token) {
        this.token = token;
    }
}
