/*
 * Requests the rounds configuration list through BaseApiUrlRequester and turns the data array of
 * the response into RoundsAppeal objects for the callback given at construction. It adds no
 * request parameters, so the request carries only what the base class supplies. The op type code
 * is also used as the task id.
 */
package cn.velmeria.hospital.doctor.core.requests.rounds;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.rounds.RoundsAppeal;
import cn.velmeria.hospital.doctor.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取配置文件
 */
public class GetConfigureFileRequester extends BaseApiUrlRequester<List<RoundsAppeal>> {

    public GetConfigureFileRequester(OnResultCallback<List<RoundsAppeal>> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getTaskId() {
        return "" + getOpType();
    }

    @Override
    protected List<RoundsAppeal> onDumpData(JSONObject data) throws JSONException {
        // A blank data value gives an empty list with capacity zero, so it is never read as an
        // array.
        if (StringUtils.isBlank(data.getString("data"))) {
            return new ArrayList<>(0);
        } else {
            return JsonHelper.toList(data.getJSONArray("data"), RoundsAppeal.class);
        }
    }

    @Override
    protected int getOpType() {
        return 100518;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
    }
}
