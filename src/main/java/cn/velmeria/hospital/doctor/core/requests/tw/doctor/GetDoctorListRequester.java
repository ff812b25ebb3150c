/*
 * Fetches one page of recommended doctors from "doc/app/list", optionally filtered by keyword and
 * by a doctor uid. It wraps the returned list, the total count and the current page in a
 * ResultList. Paging values and the transfer flag are stored as ints and sent as decimal strings.
 */
package cn.velmeria.hospital.doctor.core.requests.tw.doctor;

import android.text.TextUtils;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.tw.RecommendDoctorInfo;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.core.requests.tw.BaseInquiryRequester;
import cn.velmeria.hospital.doctor.core.requests.tw.ResultList;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDoctorListRequester extends BaseInquiryRequester<ResultList<RecommendDoctorInfo>> {

    private int pageSize;
    private int page;
    private String keyword;
    /**
     * Expected to hold IS_SELECT_TRANSFER_NO or IS_SELECT_TRANSFER_YES, and sent as "is_ref"
     * exactly as given.
     */
    private int isTransferDoctor;
    private String filterDocUid;

    public static final int IS_SELECT_TRANSFER_NO = 0;
    public static final int IS_SELECT_TRANSFER_YES = 1;

    public GetDoctorListRequester(int pageSize, int page, String keyword,
                                  String filterDocUid, int isTransferDoctor,
                                  OnResultCallback<ResultList<RecommendDoctorInfo>> onHttpResponseListener) {
        super(onHttpResponseListener);
        this.pageSize = pageSize;
        this.page = page;
        this.keyword = keyword;
        this.filterDocUid = filterDocUid;
        this.isTransferDoctor = isTransferDoctor;

    }

    @Override
    public ResultList<RecommendDoctorInfo> onDumpData(JSONObject jsonObject) throws JSONException {
        // "list", "total" and "current_page" are all read with get methods, so a reply missing any
        // of them throws JSONException instead of yielding an empty page.
        JSONArray data = jsonObject.getJSONArray("list");
        int total = jsonObject.getInt("total");
        int currentPage = jsonObject.getInt("current_page");
        List<RecommendDoctorInfo> list = JsonHelper.toList(data, RecommendDoctorInfo.class);
        return new ResultList<>(total, currentPage, list);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // For example, pageSize 20 and page 3 are sent as "20" and "3".
        params.put("page_size", pageSize + "");
        params.put("page", page + "");
        // keyword is put even when it is null or empty; only the uid filter depends on a
        // condition.
        params.put("keyword", keyword);
        // TextUtils.isEmpty treats null and "" alike. Both filter_doc_uid and the fixed phone_num
        // value are therefore sent only for a non-empty uid, and never one without the other.
        if (!TextUtils.isEmpty(filterDocUid)) {
            params.put("filter_doc_uid", filterDocUid);
            params.put("phone_num", "10000000000");
        }
        params.put("is_ref", isTransferDoctor + "");
    }

    @Override
    public String requestMethod() {
        return "doc/app/list";
    }
}
