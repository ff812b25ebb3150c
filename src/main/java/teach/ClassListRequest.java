/*
 * Requests one page of TeachClassItem entries with no filter. fillParams sends start as page_index
 * and size as page_size, and parseResponse maps the reply's data array to a list. Both setters
 * should run before sending, because an unset field goes out as 0.
 */
package teach;

import app.http.BaseRequest2;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.teach.TeachClassItem;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：分页获取企业课程列表
 */
public class ClassListRequest extends BaseRequest2<List<TeachClassItem>> {

    private int start;
    private int size;

    public ClassListRequest(RequestCallback<List<TeachClassItem>> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        // start goes out unchanged as page_index; no conversion from a row offset to a page number
        // happens here.
        params.put("page_index", start);
        params.put("page_size", size);
    }

    @Override
    protected List<TeachClassItem> parseResponse(JSONObject response) throws JSONException {
        // "data" must be an array, otherwise getJSONArray throws JSONException.
        return JsonHelper.toList(response.getJSONArray("data"), TeachClassItem.class);
    }

    @Override
    protected String getCmdString() {
        // Decimal text of the command id, "100297".
        return String.valueOf(getCmdId());
    }

    @Override
    protected int getCmdId() {
        return 100297;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
