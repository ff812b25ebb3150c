/*
 * Creates, updates, pins or deletes one quick-reply template through a single endpoint, choosing
 * the action from the TemplateOperation given to the constructor. Every input is fixed when the
 * object is built. onPutParams turns editType into an is_delete flag and the template id to send.
 * The response supplies only the template id, so onDumpData pairs it with the content that was
 * sent.
 */
package cn.velmeria.hospital.doctor.core.requests.tw.template;

import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.tw.FastReplayTemplateInfo;
import cn.velmeria.hospital.doctor.core.manager.imtext.MsgManager;
import cn.velmeria.hospital.doctor.core.manager.imtext.FastReplayTemplateManager;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc:配置快速回复模板
 */
public class EditReplyTemplateRequester extends BaseInquiryRequester<FastReplayTemplateInfo.TemplateInfo> {

    /**
     * Chooses the is_delete value and the template id sent. A null value makes the switch in
     * onPutParams throw a NullPointerException.
     */
    private FastReplayTemplateManager.TemplateOperation editType;
    private String groupId;    // 所属组ID
    private String templateId;  //模板ID
    private String templateContent; // 模版 内容
    private boolean isBeenTop = false; // 是否置顶

    public EditReplyTemplateRequester(FastReplayTemplateManager.TemplateOperation editType, String groupId, String templateId,String templateContent,boolean isBeenTop,OnResultCallback<FastReplayTemplateInfo.TemplateInfo> onResultListener) {
        super(onResultListener);
        this.editType = editType;
        this.groupId = groupId;
        this.templateId = templateId;
        this.templateContent = templateContent;
        this.isBeenTop = isBeenTop;
    }

    @Override
    public FastReplayTemplateInfo.TemplateInfo onDumpData(JSONObject data) throws JSONException {
        FastReplayTemplateInfo.TemplateInfo info = new FastReplayTemplateInfo.TemplateInfo();
        // optString gives "" when template_id is absent, so a missing id yields an empty id rather
        // than an exception.
        info.setTemplateId(data.optString("template_id"));
        // The content is echoed from the request, not read from the server. For example, after a
        // DELETE it still holds the deleted text.
        info.setTemplateContent(templateContent);
        return info;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("doc_id", "" + AppApplication.getInstance().getManager(MsgManager.class).getUserId());

        // CREATE sends an empty template_id. RESET and TOP send identical id and delete flags, so
        // they differ only through the content and is_top the caller supplies. DELETE sets
        // is_delete to "1" but still sends content, group and top fields.
        switch (editType){
            case CREATE:    // 创建
                params.put("is_delete","0");
                params.put("template_id","");
                break;
            case RESET: // 更新
                params.put("is_delete","0");
                params.put("template_id",templateId);
                break;
            case TOP:   //置顶
                params.put("is_delete","0");
                params.put("template_id",templateId);
                break;
            case DELETE:    // 删除
                params.put("is_delete","1");
                params.put("template_id",templateId);
                break;
        }

        params.put("template_content", templateContent);
        params.put("group_id", groupId);
        // The pin flag is sent as the string "1" or "0".
        params.put("is_top", "" + (isBeenTop ? "1" : "0"));

    }

    @Override
    public String requestMethod() {
        return "sub/msg/template";
    }


}
