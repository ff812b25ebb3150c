/*
 * Runs a fuzzy search through BaseRequest. The setters choose the search type, the keywords and
 * the number of results, putParams sends them as search_type, key_words and data_num, and the
 * response's data array is read into FuzzySearchResultInfo objects.
 */
package emr.request;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.base.FuzzySearchResultInfo;
import cn.velmeria.utils.StringUtils;

import app.http.BaseRequest;
import app.http.RequestCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模糊搜索请求
 */

public class FuzzySearchRequest extends BaseRequest<List<FuzzySearchResultInfo>> {

    /**
     * Unset fields go out as their defaults, 0 for the numbers and null for keyWords, so set them
     * before the request builds its parameters.
     */
    private int searchType;
    private String keyWords;
    private int dataNum;

    public FuzzySearchRequest(RequestCallback<List<FuzzySearchResultInfo>> callback) {
        super(callback);
    }

    @Override
    protected void putParams(Map<String, Object> map) {
        map.put("search_type", searchType);
        map.put("key_words", keyWords);
        map.put("data_num", dataNum);
    }

    @Override
    protected List<FuzzySearchResultInfo> parseResponse(JSONObject data) throws JSONException {
        // A blank data value yields an empty list instead of being read as a JSON array.
        if (StringUtils.isBlank(data.getString("data"))) {
            return new ArrayList<>(0);
        }
        return JsonHelper.toList(data.getJSONArray("data"), FuzzySearchResultInfo.class);
    }

    @Override
    protected String getCommand() {
        // The command is the request code as decimal text, so 102017 becomes "102017".
        return String.valueOf(getRequestCode());
    }

    @Override
    protected int getRequestCode() {
        return 102017;
    }

    public void setDataNum(int dataNum) {
        this.dataNum = dataNum;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }
}
