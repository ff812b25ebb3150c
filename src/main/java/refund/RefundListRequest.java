/*
 * Requests one page of refund applications for the current doctor from /order/refund/list,
 * filtered by apply status. The setters store the page and the status, fillParams sends them as
 * strings with a fixed page size, and the whole response is mapped to RefundListInfo.
 */
package refund;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.tw.RefundListInfo;

import java.util.Map;

import app.http.RequestCallback;

import cn.velmeria.hospital.doctor.core.manager.imtext.MsgManager;

import org.json.JSONException;
import org.json.JSONObject;

public class RefundListRequest extends api.ApiRequest<RefundListInfo> {
    /**
     * The page number is sent unchanged and stays 0 if setPage is never called.
     */
    private int page;
    private int applyStatus;

    public RefundListRequest(RequestCallback<RefundListInfo> callback) {
        super(callback);
    }

    @Override
    public String getPath() {
        return "/order/refund/list";
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("page", String.valueOf(page));
        // The page size is fixed at 15 and sent as text, like page and apply_status. doc_uid keeps
        // whatever type getUserId returns.
        params.put("page_size", "15");
        params.put("apply_status", String.valueOf(applyStatus));
        params.put("doc_uid", AppApplication.getInstance().getManager(MsgManager.class).getUserId());
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    protected RefundListInfo parseResponse(JSONObject jsonObject) throws JSONException {
        // The whole response object is mapped, not a nested field.
        return JsonHelper.toObject(jsonObject, RefundListInfo.class);
    }
}
