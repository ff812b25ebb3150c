/*
 * Loads one page of inquiry records from "im/record" for the user known to MsgManager. setPage
 * only stores the page number and does not post, so the request is started elsewhere after it.
 * onPutParams sends the page, a fixed page size of 15 and a fixed inquiry_state filter. onDumpData
 * builds a ResultList from "total", the stored page and the "list" array.
 */
package cn.velmeria.hospital.doctor.core.requests.tw.record;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.tw.InquiryRecordListInfo;
import cn.velmeria.hospital.doctor.core.manager.imtext.MsgManager;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.core.requests.tw.BaseInquiryRequester;
import cn.velmeria.hospital.doctor.core.requests.tw.ResultList;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取问诊记录列表请求
 */

public class GetInquiryRecordListRequester extends BaseInquiryRequester<ResultList<InquiryRecordListInfo>> {
    /**
     * Stays 0 if setPage is never called.
     */
    private int page;

    public GetInquiryRecordListRequester(OnResultCallback<ResultList<InquiryRecordListInfo>> onHttpResponseListener) {
        super(onHttpResponseListener);
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    protected ResultList<InquiryRecordListInfo> onDumpData(JSONObject jsonObject) throws JSONException {
        // getInt and getJSONArray throw JSONException when "total" or "list" is missing, so an
        // incomplete page fails parsing.
        int total = jsonObject.getInt("total");
        List<InquiryRecordListInfo> list = JsonHelper.toList(jsonObject.getJSONArray("list"), InquiryRecordListInfo.class);
        // The page put into the result is the field's value at parse time, not a value echoed by
        // the server.
        return new ResultList<>(total, page, list);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("page", page);
        params.put("page_size", 15);
        params.put("doc_user_id", AppApplication.getInstance().getManager(MsgManager.class).getUserId());
        // The filter is the single comma-separated string "2,3,5,6", not a list of separate
        // values.
        params.put("inquiry_state", "2,3,5,6");
    }

    @Override
    public String requestMethod() {
        return "im/record";
    }
}
