/*
 * Fetches a page of PersonalDataInfo through command 100280, taking the page index and page size
 * from public int fields that default to 0. parseResponse logs the full response, then maps its
 * data array. It returns an empty list when data is blank.
 */
package app.request.doctor;

import app.http.BaseRequest2;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.doctor.core.entity.user.PersonalDataInfo;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * app资料列表接口
 */

public class PersonalDataListRequester extends BaseRequest2<List<PersonalDataInfo>> {

    public int pageIndex;
    public int pageSize;

    public PersonalDataListRequester(RequestCallback<List<PersonalDataInfo>> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("pageindex", pageIndex);
        params.put("pagesize", pageSize);
    }

    @Override
    protected String getCmdString() {
        return String.valueOf(getCmdId());
    }

    @Override
    protected List<PersonalDataInfo> parseResponse(JSONObject data) throws JSONException {
        // Logs the entire response JSON at debug level under the tag "tag_common". The label names
        // PersonalDataRequester rather than this class.
        Logger.logD("tag_common", "PersonalDataRequester()->data:" + data);
        // A missing data key throws JSONException from getString before any list is built.
        if (StringUtils.isBlank(data.getString("data"))) {
            return new ArrayList<>(0);
        }
        return JsonHelper.toList(data.getJSONArray("data"), PersonalDataInfo.class);
    }

    @Override
    protected int getCmdId() {
        return 100280;
    }
}
