/*
 * Loads one page of teaching class items. setPageIndex and setPageSize fill the fields,
 * onPutParams sends them as page_index and page_size, and onDumpData turns the data array into
 * TeachClassItem objects. Fields that are not set are sent as 0. When the data value is blank, the
 * callback receives an empty list.
 */
package cn.velmeria.hospital.doctor.core.requests.teach;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.teach.TeachClassItem;
import cn.velmeria.hospital.doctor.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取教学课列表
 */
public class GetEnterpriseClassListRequester extends BaseClientApiRequester<List<TeachClassItem>> {

    private int pageIndex;

    private int pageSize;

    public GetEnterpriseClassListRequester(OnResultCallback<List<TeachClassItem>> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected List<TeachClassItem> onDumpData(JSONObject data) throws JSONException {
        // getString throws JSONException if the data key is absent, so this check only covers a
        // data value that is present but blank.
        if (StringUtils.isBlank(data.getString("data"))) {
            return new ArrayList<>(0);
        } else {
            return JsonHelper.toList(data.getJSONArray("data"),TeachClassItem.class);
        }
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // Example: after setPageIndex(2) and setPageSize(20), params receives page_index=2 and
        // page_size=20, passed through unchanged.
        params.put("page_index", pageIndex);
        params.put("page_size", pageSize);
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    protected int getOpType() {
        return 100297;
    }

    @Override
    protected String getTaskId() {
        return getOpType() + "";
    }

}
