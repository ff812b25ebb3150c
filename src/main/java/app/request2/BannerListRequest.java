/*
 * Sends a token and a banner type, and turns the response's data field into a list of banner and
 * quick-entry entries. putParams reads the fields as they stand, so setToken and setBannerType
 * must run before parameters are gathered, or the request carries a null token and a banner_type
 * of 0.
 */
package app.request2;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.common.BannerAndQuickEnterInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.http.BaseRequest2;
import app.http.RequestCallback;

import cn.velmeria.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerListRequest extends BaseRequest2<List<BannerAndQuickEnterInfo>> {

    private String token;
    private int bannerType;

    public BannerListRequest(RequestCallback<List<BannerAndQuickEnterInfo>> listener) {
        super(listener);
    }

    @Override
    protected void putParams(Map<String, Object> params) {
        params.put("token",token);
        params.put("banner_type",bannerType);
    }

    @Override
    protected List<BannerAndQuickEnterInfo> parseData(JSONObject dataObject) throws JSONException {
        // A blank data value gives an empty list instead of letting getJSONArray throw on a
        // non-array, while a missing data key still throws from getString.
        if (StringUtils.isBlank(dataObject.getString("data"))) {
            return new ArrayList<>(0);
        }
        return  JsonHelper.toList(dataObject.getJSONArray("data"),BannerAndQuickEnterInfo.class);
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    protected int getType() {
        return 100011;
    }

    @Override
    protected String getPath() {
        // The path is the same code as getType, written as a string.
        return "100011";
    }
}
