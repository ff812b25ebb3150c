/*
 * Requests code 100590 with no parameters and maps the reply's "data" array to a list of
 * DCDrugInfo via JsonHelper.
 */
package duty.request;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDrugInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.RequestCallback;

/**
 * 获取出门诊常用药品列表 接口请求
 */
public class DrugListRequest extends BaseRequest<List<DCDrugInfo>> {


    public DrugListRequest(RequestCallback<List<DCDrugInfo>> callback) {
        super(callback);
    }

    @Override
    protected int getCode() {
        return 100590;
    }

    @Override
    protected String getFuncName() {
        // The function name is just the code in decimal, "100590".
        return getCode() + "";
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
    }

    @Override
    protected List<DCDrugInfo> parseData(JSONObject data) throws JSONException {
        // optJSONArray yields null if "data" is absent or not a JSON array.
        return JsonHelper.toList(data.optJSONArray("data"), DCDrugInfo.class);
    }

}
