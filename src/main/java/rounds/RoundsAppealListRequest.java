/*
 * Loads the configured list of rounds appeals with no parameters and hands the callback a list of
 * RoundsAppeal. A reply whose "data" is blank is accepted.
 */
package rounds;

import app.http.BaseRequest;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.rounds.RoundsAppeal;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取查房诉求配置
 */
public class RoundsAppealListRequest extends BaseRequest<List<RoundsAppeal>> {

    public RoundsAppealListRequest(RequestCallback<List<RoundsAppeal>> callback) {
        super(callback);
    }

    /**
     * This request sends no parameters.
     */
    @Override
    protected void buildParams(Map<String, Object> params) {
    }

    /**
     * optString turns "data" into text before the blank check, and a missing key yields "". For
     * example, data "" returns an empty list, while data [{...}] returns a list with one
     * RoundsAppeal.
     */
    @Override
    protected List<RoundsAppeal> parseResponse(JSONObject response) throws JSONException {
        // A blank "data" gives an empty list; anything else must be an array.
        if (StringUtils.isBlank(response.optString("data"))) {
            // A new, mutable ArrayList is returned, so callers may add to it.
            return new ArrayList<>(0);
        }
        return JsonHelper.toList(response.getJSONArray("data"), RoundsAppeal.class);
    }

    @Override
    protected int getRequestId() {
        return 100518;
    }

    @Override
    protected String getTag() {
        return getRequestId() + "";
    }
}
