/*
 * Fetches the list of training projects and parses "data" into TrainProjectItem objects. The
 * request carries no parameters of its own.
 */
package app.train;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.train.TrainProjectItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.http.TrainRequest;
import app.http.RequestCallback;

import cn.velmeria.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Description : 培训 - 项目列表
 */
public class TrainProjectListRequest extends TrainRequest<List<TrainProjectItem>> {

    public TrainProjectListRequest(RequestCallback<List<TrainProjectItem>> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> data) {
    }

    @Override
    protected List<TrainProjectItem> parseResponse(JSONObject data) throws JSONException {
        // A blank "data" value, such as {"data":""}, yields a new empty list. Any other value must
        // be an array, or getJSONArray throws a JSONException.
        if (StringUtils.isBlank(data.getString("data"))) {
            return new ArrayList<TrainProjectItem>(0);
        }
        return JsonHelper.toList(data.getJSONArray("data"), TrainProjectItem.class);
    }

    @Override
    protected int getRequestCode() {
        return 302001;
    }
}
