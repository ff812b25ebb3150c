/*
 * Lists sign records for one place within a begin-to-end range. placeId, beginDt and endDt are set
 * through the setters and copied into the params. The "data" array of the reply becomes
 * TrainSignItem objects, or an empty list when it is blank.
 */
package cn.velmeria.hospital.doctor.core.requests.train;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.train.TrainSignItem;
import cn.velmeria.hospital.doctor.core.requests.BaseTrainRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取进修签到签出列表
 */

public class GetTrainSignListRequester extends BaseTrainRequester<List<TrainSignItem>> {
    private String placeId;
    private String beginDt;
    /**
     * Dates are kept as strings and passed on as given, with no parsing or check that begin comes
     * before end.
     */
    private String endDt;

    public GetTrainSignListRequester(OnResultCallback<List<TrainSignItem>> callback) {
        super(callback);
    }

    @Override
    protected List<TrainSignItem> onDumpData(JSONObject data) throws JSONException {
        // Blank "data" gives an empty list. A missing key throws JSONException from getString
        // before the check runs.
        if (StringUtils.isBlank(data.getString("data"))) {
            return new ArrayList<>(0);
        }
        return JsonHelper.toList(data.getJSONArray("data"), TrainSignItem.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("place_id", placeId);
        // begin_dt and end_dt are put unchanged. An unset bound is sent as null.
        params.put("begin_dt", beginDt);
        params.put("end_dt", endDt);
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public void setBeginDt(String beginDt) {
        this.beginDt = beginDt;
    }

    public void setEndDt(String endDt) {
        this.endDt = endDt;
    }

    @Override
    protected int getOpType() {
        return 302012;
    }
}
