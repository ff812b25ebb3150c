/*
 * Searches doctors by real_name under operation type 100114 and builds a SearchDoctorInfo list
 * from the response's data array, keeping only each entry's user_id and score.
 */
package app.net.doctor;

import cn.velmeria.hospital.doctor.core.entity.rounds.SearchDoctorInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.http.BaseRequest2;
import app.http.RequestCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchDoctorRequest extends BaseRequest2<List<SearchDoctorInfo>> {

    public SearchDoctorRequest(RequestCallback<List<SearchDoctorInfo>> callback) {
        super(callback);
    }

    /**
     * Public and also set by setRealName; whatever it holds when the request is sent, including
     * null, goes out as real_name.
     */
    public String realName;

    @Override
    protected void putParams(Map<String, Object> params) {
        params.put("real_name", realName);
    }

    @Override
    protected List<SearchDoctorInfo> parseData(JSONObject data) throws JSONException {
        List<SearchDoctorInfo> lists = new ArrayList<>();
        // getJSONArray throws JSONException when data is missing or not an array; an empty array
        // returns an empty list.
        JSONArray jsonArray = data.getJSONArray("data");
        if (jsonArray == null || jsonArray.length() == 0){
            return lists;
        }
        for (int i = 0 ; i < jsonArray.length() ; i ++){
            // Each element must be an object or getJSONObject throws. Missing fields default to 0,
            // so {"user_id":12} becomes doctorId 12 with score 0.
            JSONObject object = jsonArray.getJSONObject(i);
            SearchDoctorInfo searchDoctorInfo = new SearchDoctorInfo();
            searchDoctorInfo.setDoctorId(object.optInt("user_id",0));
            searchDoctorInfo.setScore(object.optInt("score",0));
            lists.add(searchDoctorInfo);
        }
        return lists;
    }


    public void setRealName(String realName) {
        this.realName = realName;
    }

    @Override
    protected String getTaskId() {
        return getOptType() + "";
    }

    @Override
    protected int getOptType() {
        return 100114;
    }
}
