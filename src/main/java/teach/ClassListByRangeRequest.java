/*
 * Requests one page of TeachClassItem entries for one item and state. fillParams sends the four
 * fields under item_id, page_index, page_size and state, and parseResponse maps the reply's data
 * array to a list. Each setter should run before sending, because unset fields go out as 0, and
 * for state 0 is neither of the two values named in the class comment.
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
 * 描述：按项目和状态分页获取企业课程（会议）列表，state 1 已结束，2 未结束
 */
public class ClassListByRangeRequest extends BaseRequest2<List<TeachClassItem>> {

    private int itemId;
    private int pageIndex;
    private int pageSize;
    private int state;

    public ClassListByRangeRequest(RequestCallback<List<TeachClassItem>> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("item_id", itemId);
        // The index and size go out unchanged, with no range check or conversion here.
        params.put("page_index", pageIndex);
        params.put("page_size", pageSize);
        params.put("state", state);
    }

    @Override
    protected List<TeachClassItem> parseResponse(JSONObject response) throws JSONException {
        // "data" must be an array, otherwise getJSONArray throws JSONException.
        return JsonHelper.toList(response.getJSONArray("data"), TeachClassItem.class);
    }

    @Override
    protected String getCmdString() {
        // Decimal text of the command id, "100295".
        return String.valueOf(getCmdId());
    }

    @Override
    protected int getCmdId() {
        return 100295;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setState(int state) {
        this.state = state;
    }
}
