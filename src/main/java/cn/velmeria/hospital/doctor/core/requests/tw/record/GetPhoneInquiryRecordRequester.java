/*
 * Loads one page of phone inquiry records from "order/phone/list". loadData stores the page and
 * posts. onPutParams sends doc_uid from MsgManager, the page and a fixed page size of 15.
 * onDumpData wraps "total", the stored page and the parsed "list" array in a ResultList.
 */
package cn.velmeria.hospital.doctor.core.requests.tw.record;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.tw.PhoneInquiryRecordInfo;
import cn.velmeria.hospital.doctor.core.manager.imtext.MsgManager;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.core.requests.tw.BaseInquiryRequester;
import cn.velmeria.hospital.doctor.core.requests.tw.ResultList;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取电话问诊记录
 */

public class GetPhoneInquiryRecordRequester extends BaseInquiryRequester<ResultList<PhoneInquiryRecordInfo>> {
    private int page;

    public GetPhoneInquiryRecordRequester(OnResultCallback<ResultList<PhoneInquiryRecordInfo>> onResultListener) {
        super(onResultListener);
    }

    public void loadData(int page) {
        this.page = page;
        doPost();
    }

    @Override
    protected ResultList<PhoneInquiryRecordInfo> onDumpData(JSONObject data) throws JSONException {
        // total uses optInt, so a missing "total" becomes 0, while a missing "list" makes
        // getJSONArray throw JSONException. For page 2 with total 40, the callback gets a
        // ResultList holding 40, 2 and that page's items.
        return new ResultList<>(data.optInt("total"), page, JsonHelper.toList(data.getJSONArray("list"), PhoneInquiryRecordInfo.class));
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("doc_uid", AppApplication.getInstance().getManager(MsgManager.class).getUserId());
        params.put("page", page);
        // The page size is 15 on every call; callers choose only the page.
        params.put("page_size", 15);
    }

    @Override
    public String requestMethod() {
        return "order/phone/list";
    }
}
