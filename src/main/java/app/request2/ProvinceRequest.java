/*
 * Sends only a token and returns the response's data array as a list of ProvinceInfo, which is
 * empty when data is blank.
 */
package app.request2;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.doctor.ProvinceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.http.BaseRequest2;
import app.http.RequestCallback;

import cn.velmeria.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ProvinceRequest extends BaseRequest2<List<ProvinceInfo>> {

    public String token;

    public ProvinceRequest(RequestCallback<List<ProvinceInfo>> listener) {
        super(listener);
    }

    @Override
    protected void putParams(Map<String, Object> params) {
        params.put("token",token);
    }

    @Override
    protected List<ProvinceInfo> parseData(JSONObject dataObject) throws JSONException {
        // Blank data returns an empty list before getJSONArray can throw on it, while a missing
        // key still throws from getString.
        if (StringUtils.isBlank(dataObject.getString("data"))){
            return new ArrayList<>(0);
        }
        return JsonHelper.toList(dataObject.getJSONArray("data"),ProvinceInfo.class);
    }

    @Override
    protected int getType() {
        return 100166;
    }

    @Override
    protected String getPath() {
        // The path 133 differs from the type code 100166, so here the path is not built from
        // getType as in the other requests.
        return 133+"";
    }
}
