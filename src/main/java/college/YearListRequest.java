/*
 * Fetches the available YearInfo entries without any parameters and returns them as a list.
 */
package college;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.college.YearInfo;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.http.BaseRequest2;
import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class YearListRequest extends BaseRequest2<List<YearInfo>> {

    public YearListRequest(RequestCallback<List<YearInfo>> callback) {
        super(callback);
    }

    @Override
    protected void putParams(Map<String, Object> params) {
    }

    @Override
    protected List<YearInfo> parseData(JSONObject data) throws JSONException {
        // A blank data value becomes an empty list; otherwise data must be a JSON array, or
        // JSONException is thrown.
        if (StringUtils.isBlank(data.getString("data"))) {
            return new ArrayList<>(0);
        }
        return JsonHelper.toList(data.getJSONArray("data"),YearInfo.class);
    }

    @Override
    protected String getRequestTag() {
        // The tag is the request type as a string, for example "100265".
        return getRequestType() + "";
    }

    @Override
    protected int getRequestType() {
        return 100265;
    }
}
