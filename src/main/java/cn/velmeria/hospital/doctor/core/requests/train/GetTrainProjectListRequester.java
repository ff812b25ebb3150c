/*
 * Fetches the train project list, which needs no request parameters. The "data" array of the reply
 * is mapped into TrainProjectItem objects, with a blank value turned into an empty list.
 */
package cn.velmeria.hospital.doctor.core.requests.train;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.train.TrainProjectItem;
import cn.velmeria.hospital.doctor.core.requests.BaseTrainRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取进修模块列表和进修类型
 */

public class GetTrainProjectListRequester extends BaseTrainRequester<List<TrainProjectItem>> {
    public GetTrainProjectListRequester(OnResultCallback<List<TrainProjectItem>> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected List<TrainProjectItem> onDumpData(JSONObject data) throws JSONException {
        // A blank "data" value returns an empty list; a missing key makes getString throw
        // JSONException.
        if (StringUtils.isBlank(data.getString("data"))) {
            return new ArrayList<>(0);
        }
        return JsonHelper.toList(data.getJSONArray("data"), TrainProjectItem.class);
    }

    /**
     * Nothing is added, so the request carries only whatever the map already held when it was
     * passed in.
     */
    @Override
    protected void onPutParams(Map<String, Object> params) {
    }

    @Override
    protected int getOpType() {
        return 302001;
    }
}
