/*
 * Asks for the sign records of one place between a begin and an end date, and parses the "data"
 * array into TrainSignItem objects. The setters store placeId, beginDt and endDt, and fillParams
 * sends them as place_id, begin_dt and end_dt.
 */
package app.train;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.train.TrainSignItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.http.TrainRequest;
import app.http.RequestCallback;

import cn.velmeria.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SignItemListRequest extends TrainRequest<List<TrainSignItem>> {

    private String placeId;
    private String beginDt;
    private String endDt;

    public SignItemListRequest(RequestCallback<List<TrainSignItem>> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> data) {
        data.put("place_id", placeId);
        data.put("begin_dt", beginDt);
        data.put("end_dt", endDt);
    }

    @Override
    protected List<TrainSignItem> parseResponse(JSONObject data) throws JSONException {
        // getString returns an array's JSON text, which is not blank, so {"data":[...]} falls
        // through to toList. {"data":""} gives a new empty list instead of failing in
        // getJSONArray.
        if (StringUtils.isBlank(data.getString("data"))) {
            return new ArrayList<>(0);
        }
        return JsonHelper.toList(data.getJSONArray("data"), TrainSignItem.class);
    }

    @Override
    protected int getRequestCode() {
        return 302012;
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
}
