/*
 * Fetches the list of intention times. It takes no parameters and has no setters, so an instance
 * needs only its callback. JsonHelper turns each element of the reply's "data" array into an
 * IntentionTimeInfo.
 */
package rounds;

import app.http.BaseRequest;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.rounds.IntentionTimeInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取意向时间列表
 */
public class IntentionTimeListRequest extends BaseRequest<List<IntentionTimeInfo>> {

    public IntentionTimeListRequest(RequestCallback<List<IntentionTimeInfo>> callback) {
        super(callback);
    }

    /**
     * This request sends no parameters.
     */
    @Override
    protected void buildParams(Map<String, Object> params) {
    }

    /**
     * Unlike RoundsAppealListRequest, there is no blank check before reading the array, so a reply
     * without a "data" array ends in a JSONException instead of an empty list.
     */
    @Override
    protected List<IntentionTimeInfo> parseResponse(JSONObject response) throws JSONException {
        // "data" must be an array, otherwise getJSONArray throws JSONException.
        return JsonHelper.toList(response.getJSONArray("data"), IntentionTimeInfo.class);
    }

    @Override
    protected int getRequestId() {
        return 100509;
    }

    @Override
    protected String getTag() {
        return getRequestId() + "";
    }
}
