/*
 * Shows the doctor's phone inquiry records as a paged list inside a pull-to-refresh layout, and
 * opens an order detail screen when a row is tapped. loadData calls autoRefresh, which fires
 * onRefresh; onRefresh resets the shared page counter to 1 and calls loadRecords, and load-more
 * bumps the counter first. loadRecords captures whether the call is a refresh, sends the page
 * request, and its callback replaces or appends rows, shows the empty view and stops the matching
 * refresh or load-more indicator. initView hands the adapter to the RecyclerView, so initAdapter
 * must have run before it.
 */
package cn.velmeria.hospital.doctor.ui.tw.record.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.tw.PhoneInquiryRecordInfo;
import cn.velmeria.hospital.doctor.ui.base.BaseLazyFragment;
import cn.velmeria.hospital.doctor.ui.tw.record.InquiryDetailOrderActivity;
import cn.velmeria.hospital.doctor.ui.tw.record.adapter.PhoneInquiryRecordAdapter;
import cn.velmeria.utils.CollectionUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

import app.http.ResponseStatus;
import app.http.ResultCallback;
import app.inquiry.list.PhoneInquiryRecordListRequest;
import api.ApiResponse;

/**
 * 电话问诊订单列表
 */
public class PhoneInquiryRecordFragment extends BaseLazyFragment {
    @FindViewById(R.id.inquiry_record_smart_refresh_layout)
    private SmartRefreshLayout refreshLayout;
    @FindViewById(R.id.inquiry_record_rv)
    private RecyclerView recyclerView;

    private PhoneInquiryRecordAdapter adapter;
    private View emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_inquiry_record_list_layout;
    }

    @Override
    protected void initAdapter() {
        adapter = new PhoneInquiryRecordAdapter(R.layout.inquiry_record_list_item, new ArrayList<>(0));
        // The lambda's first parameter shadows the adapter field, but both refer to the same list
        // adapter.
        adapter.setOnItemClickListener((adapter, view, position) -> onRecordClick(adapter, view, position));
    }

    private void onRecordClick(BaseQuickAdapter adapter, View view, int position) {
        // The cast relies on the adapter holding only PhoneInquiryRecordInfo rows; the null check
        // skips positions that give no item.
        PhoneInquiryRecordInfo info = (PhoneInquiryRecordInfo) adapter.getItem(position);
        if (info == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // These four keys are what the detail screen receives; note that endDt is filled from the
        // record's insert time.
        bundle.putString("inquiryId", info.getImInquiryId());
        bundle.putInt("inquiryState", info.getPayState());
        bundle.putInt("refundState", info.getRefundState());
        bundle.putLong("endDt", info.getInsertDt());
        InquiryDetailOrderActivity.startForResult(getActivity(), bundle, 10);
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Page 1 makes loadRecords treat the call as a refresh, so the list is replaced
                // rather than appended.
                page = 1;
                loadRecords();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The counter advances before the request; a failed load-more rolls it back in
                // onError.
                page++;
                loadRecords();
            }
        });
    }

    @Override
    public void initView(View view) {
        emptyView = createEmptyView(getString(R.string.cur_no_inquiry_record), R.mipmap.ic_income_no_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        refreshLayout.autoRefresh();
    }

    private void loadRecords() {
        // Captured once, because page can change before the callback runs and the callback must
        // still know which mode it served.
        final boolean isRefresh = page == 1;
        PhoneInquiryRecordListRequest request = new PhoneInquiryRecordListRequest(new ResultCallback<ApiResponse<PhoneInquiryRecordInfo>>() {
            @Override
            public void onError(ResponseStatus status) {
                super.onError(status);
                // Code -102 is handled as "no data": a refresh clears the list, and in either mode
                // the empty view is set and load-more is closed for good.
                if (status.getCode() == -102) {
                    if (isRefresh) {
                        adapter.setNewData(new ArrayList<>(0));
                    }
                    adapter.setEmptyView(emptyView);
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    // Undoing the increment makes the next load-more ask for the same page again;
                    // a failed refresh keeps page at 1.
                    if (!isRefresh) {
                        page--;
                    }
                    ToastUtils.showShort(status.getMessage());
                }
            }

            @Override
            public void onSuccess(ApiResponse<PhoneInquiryRecordInfo> response, ResponseStatus status) {
                if (isRefresh) {
                    // If the response data is empty, the cleared list is what makes the empty view
                    // set below become visible.
                    adapter.setNewData(response.getData());
                } else {
                    adapter.addData(response.getData());
                }
                // Example: total 25 and 20 rows after page 1 keeps load-more open; after page 2
                // brings the count to 25, no more data is signalled.
                if (adapter.getItemCount() >= response.getTotal()) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                if (isRefresh && CollectionUtils.isEmpty(response.getData())) {
                    adapter.setEmptyView(emptyView);
                }
            }

            @Override
            public void onFinish() {
                // Closes only the indicator this request started, keyed on the captured mode.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
        // The page index is set after the callback is attached and before execute, so the request
        // carries the current counter.
        request.setPageIndex(page);
        request.execute();
    }
}
