/*
 * Searches patient data by keywords, one page at a time, through command 100561, and returns a
 * list of PatientDataItem. The three setters fill the keyword string and the two paging ints.
 * fillParams sends these as key_words, pageindex and pagesize.
 */
package app.request.doctor;

import app.http.BaseRequest;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.user.PatientDataItem;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PatientDataSearchRequester extends BaseRequest<List<PatientDataItem>> {
    private String keyWords;
    private int pageIndex;
    private int pageSize;

    public PatientDataSearchRequester(RequestCallback<List<PatientDataItem>> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("key_words", keyWords);
        // The paging values default to 0 if never set. This class does not check or adjust them,
        // so whatever they hold is sent unchanged.
        params.put("pageindex", pageIndex);
        params.put("pagesize", pageSize);
    }

    @Override
    protected List<PatientDataItem> parseResponse(JSONObject data) throws JSONException {
        // Blank data returns an empty list before getJSONArray is reached. A missing data key
        // makes getString throw JSONException.
        if (StringUtils.isBlank(data.getString("data")))
            return new ArrayList<>(0);
        return JsonHelper.toList(data.getJSONArray("data"), PatientDataItem.class);
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    protected int getCmdId() {
        return 100561;
    }

    @Override
    protected String getCmdString() {
        // A literal "123", independent of the 100561 returned by getCmdId.
        return "123";
    }
}
