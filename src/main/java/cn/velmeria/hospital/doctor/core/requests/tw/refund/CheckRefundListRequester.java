/*
 * Fetches one page of refund applications for the signed-in doctor and maps the whole response
 * object to a RefundListInfo. Callers set page and applyStatus before the request is sent, and
 * onPutParams reads them at that moment. Any value left unset goes out as "0".
 */
package cn.velmeria.hospital.doctor.core.requests.tw.refund;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.tw.RefundListInfo;
import cn.velmeria.hospital.doctor.core.manager.imtext.MsgManager;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckRefundListRequester extends BaseInquiryRequester<RefundListInfo> {

    private int page;
    private int applyStatus;

    public CheckRefundListRequester(OnResultCallback<RefundListInfo> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected RefundListInfo onDumpData(JSONObject data) throws JSONException {
        return JsonHelper.toObject(data, RefundListInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("page", String.valueOf(page));
        // The page size is fixed at 15, so callers can only choose which page to fetch, not how
        // many rows each page holds.
        params.put("page_size", "15");
        params.put("apply_status", String.valueOf(applyStatus));
        // The doctor id is read from MsgManager each time parameters are built rather than kept in
        // a field.
        params.put("doc_uid", AppApplication.getInstance().getManager(MsgManager.class).getUserId());
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    @Override
    public String requestMethod() {
        return "/order/refund/list";
    }
}
