/*
 * Fetches a list of ClassConfigInfo entries through BaseRequest2. It sends no parameters, uses its
 * fixed request type as its tag, and turns the response's "data" array into a list.
 */
package college;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.college.ClassConfigInfo;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.http.BaseRequest2;
import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassConfigListRequest extends BaseRequest2<List<ClassConfigInfo>> {

    public ClassConfigListRequest(RequestCallback<List<ClassConfigInfo>> callback) {
        super(callback);
    }

    @Override
    protected void putParams(Map<String, Object> params) {
    }

    @Override
    protected List<ClassConfigInfo> parseData(JSONObject data) throws JSONException {
        // A blank "data" value gives an empty list, so the array is never read; a missing "data"
        // key still makes getString throw JSONException.
        if (StringUtils.isBlank(data.getString("data"))) {
            return new ArrayList<>(0);
        }
        return JsonHelper.toList(data.getJSONArray("data"),ClassConfigInfo.class);
    }

    @Override
    protected String getRequestTag() {
        return getRequestType() + "";
    }

    @Override
    protected int getRequestType() {
        return 100258;
    }
}
