/*
 * Fetches the quick-reply templates of one group for the current doctor. The group is fixed at
 * construction. The response's "list" array is converted to FastReplayTemplateInfo objects.
 */
package cn.velmeria.hospital.doctor.core.requests.tw.template;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.tw.FastReplayTemplateInfo;
import cn.velmeria.hospital.doctor.core.manager.imtext.MsgManager;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.core.requests.tw.BaseInquiryRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc:查询快速回复模板
 */
public class GetReplyTemplateListRequester extends BaseInquiryRequester<List<FastReplayTemplateInfo>> {

    private String groupId;    //指定的组模版

    public GetReplyTemplateListRequester(String groupId,OnResultCallback<List<FastReplayTemplateInfo>> onResultListener) {
        super(onResultListener);
        this.groupId = groupId;
    }

    @Override
    public List<FastReplayTemplateInfo> onDumpData(JSONObject data) throws JSONException {
        // optJSONArray returns null when "list" is missing or is not an array, and that null is
        // handed to JsonHelper.toList.
        return JsonHelper.toList(data.optJSONArray("list"), FastReplayTemplateInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // Concatenating with "" sends the doctor id as a string whatever type getUserId returns.
        params.put("doc_id", "" + AppApplication.getInstance().getManager(MsgManager.class).getUserId());
        params.put("group_id", groupId);
    }

    @Override
    public String requestMethod() {
        return "get/msg/template";
    }


}
