/*
 * Fetches the list of discount events for the current doctor. onPutParams sends the user id held
 * by MsgManager as doc_uid, and onDumpData maps the list array of the data object into
 * RecommendEventInfo items.
 */
package cn.velmeria.hospital.doctor.core.requests.tw.inquiry;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.tw.RecommendEventInfo;
import cn.velmeria.hospital.doctor.core.manager.imtext.MsgManager;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.core.requests.tw.BaseInquiryRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc : 优惠项目列表
 */
public class GetEventListRequester extends BaseInquiryRequester<List<RecommendEventInfo>> {
    public GetEventListRequester(OnResultCallback<List<RecommendEventInfo>> l) {
        super(l);
    }

    @Override
    protected List<RecommendEventInfo> onDumpData(JSONObject data) throws JSONException {
        // getJSONArray throws JSONException when list is absent or not an array, so an empty
        // result must still arrive as an empty array to succeed.
        return JsonHelper.toList(data.getJSONArray("list"), RecommendEventInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("doc_uid", AppApplication.getInstance().getManager(MsgManager.class).getUserId());
    }

    @Override
    public String requestMethod() {
        return "app/activity/list";
    }
}
