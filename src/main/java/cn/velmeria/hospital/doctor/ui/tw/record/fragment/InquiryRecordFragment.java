/*
 * Shows the doctor's paged list of picture-and-text inquiry records and, on each row, the state of
 * that inquiry's last listed prescription. The listener from initRefreshListener resets or
 * advances the inherited pageIndex and calls loadRecords, which sends an InquiryRecordListRequest
 * and fills the adapter. The shared isRefresh flag tells the request's callbacks whether the page
 * replaces or extends the list. Each row bind starts its own prescription lookup, and tapping a
 * row opens the order detail screen, whose OK result triggers a reload.
 */
package cn.velmeria.hospital.doctor.ui.tw.record.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.prescription.PrescriptionDetails;
import cn.velmeria.hospital.doctor.core.entity.tw.InquiryRecordListInfo;
import cn.velmeria.hospital.doctor.data.repositories.PrescriptionRepository;
import cn.velmeria.hospital.doctor.ui.base.BaseLazyFragment;
import cn.velmeria.hospital.doctor.ui.tw.record.InquiryDetailOrderActivity;
import cn.velmeria.hospital.doctor.ui.tw.record.adapter.TxImgInquiryRecordListAdapter;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import api.ApiResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.http.RequestCallback;
import app.http.ResponseStatus;
import app.http.ResultCallback;

import app.inquiry.list.InquiryRecordListRequest;

/**
 * 图文问诊记录
 *
 */
public class InquiryRecordFragment extends BaseLazyFragment {
    @FindViewById(value = R.id.fg_inquiry_record_srl)
    private SmartRefreshLayout refreshLayout;
    @FindViewById(value = R.id.fg_inquiry_record_rv)
    private RecyclerView recyclerView;
    private TxImgInquiryRecordListAdapter adapter;
    /**
     * Set at the start of every loadRecords call and read by that request's callbacks, so it
     * reflects the most recently started request.
     */
    private boolean isRefresh = true;

    public InquiryRecordFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fg_inquiry_pic_record;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 257, the code used when opening the detail screen,
        // reloads the list. The case then falls into default, which just breaks.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == 257) {
                    refreshLayout.autoRefresh();
                }
            default:
                break;
        }
    }

    @Override
    protected void initAdapter() {
        adapter = new TxImgInquiryRecordListAdapter(R.layout.inquiry_record_list_tw_item, new ArrayList<>(0));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                InquiryRecordListInfo item = (InquiryRecordListInfo) adapter.getItem(position);
                if (item != null) {
                    // The detail screen receives the inquiry id, pay state, refund state and end
                    // time; 257 must match the code checked in onActivityResult.
                    Bundle bundle = new Bundle();
                    bundle.putString("inquiryId", item.getInquiry_id());
                    bundle.putInt("inquiryState", item.getPay_state());
                    bundle.putInt("refundState", item.getRefund_state());
                    bundle.putLong("endDt", item.getEnd_dt());
                    InquiryDetailOrderActivity.startForResult(getActivity(), bundle, 257);
                }
            }
        });
        adapter.setListener(new TxImgInquiryRecordListAdapter.ItemBindListener() {
            @Override
            public void onBind(BaseViewHolder holder, InquiryRecordListInfo inquiryRecordListInfo) {
                // 处方状态绑定
                holder.itemView.setTag(R.id.tv_record_inquiry_rp_state, inquiryRecordListInfo.getInquiry_id());
                // Rows are recycled, so the tag set just above records which inquiry this row
                // currently shows. A late response is applied only if the row still carries the
                // same inquiry id; otherwise it is dropped.
                PrescriptionRepository.getInstance().listPrescriptionDetails(inquiryRecordListInfo.getInquiry_id(), new ResultCallback<List<PrescriptionDetails>>() {
                    @Override
                    public void onSuccess(List<PrescriptionDetails> data, ResponseStatus status) {
                        if (CollectionUtils.isNotEmpty(data)
                                && Objects.equals(holder.itemView.getTag(R.id.tv_record_inquiry_rp_state), inquiryRecordListInfo.getInquiry_id())) {
                            // Uses the last element of the list; for example, three prescriptions
                            // show the state of the third. An empty list leaves the row as bound.
                            bindPrescriptionState(holder, data.get(CollectionUtils.getSize(data) - 1).getRpState());
                        }
                    }
                });
            }
        });
    }

    @Override
    public void initView(View view) {
        recyclerView.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        initRefreshListener();
    }

    @Override
    public void loadData() {
        refreshLayout.autoRefresh();
    }


    private void loadRecords() {
        // Page 1 counts as a refresh; for example, a load-more that moved pageIndex to 3 sets
        // isRefresh to false.
        isRefresh = pageIndex == 1;
        InquiryRecordListRequest request = new InquiryRecordListRequest(new RequestCallback<ApiResponse<InquiryRecordListInfo>>() {
            @Override
            public void onError(ResponseStatus status) {
                // Error code -102 is handled like an empty result: rows are cleared, the empty
                // view is shown and load-more stops. Any other failure on a load-more steps
                // pageIndex back so the same page is requested again.
                if (status.getCode() == -102){
                    adapter.setEmptyView(createEmptyView());
                    adapter.setNewData(null);
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }else {
                    if (!isRefresh) {
                        pageIndex--;
                    }
                    ToastUtils.showShort(R.string.no_network_connection);
                }
            }

            @Override
            public void onSuccess(ApiResponse<InquiryRecordListInfo> data, ResponseStatus status) {
                if (isRefresh) {
                    // An empty first page only installs the empty view, because onRefresh already
                    // cleared the rows before the request.
                    if (CollectionUtils.isEmpty(data.getData())) {
                        adapter.setEmptyView(createEmptyView());
                    }else {
                        adapter.setNewData(data.getData());
                    }
                } else {
                    adapter.addData(data.getData());
                }
                // Paging stops once the list holds at least the server's total. For example, with
                // totalCount 25, reaching 25 rows ends load-more, and an empty first page with
                // totalCount 0 ends it too.
                if (adapter.getData().size() >= data.getTotalCount() ) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onFinish() {
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                }else {
                    refreshLayout.finishLoadMore();
                }

            }

        });
        request.setPageIndex(pageIndex);
        request.execute();
    }

    private void bindPrescriptionState(BaseViewHolder holder, int rpState) {
        // Both views are reset first so a recycled row doesn't keep the visibility chosen for a
        // previous state. State 0 then applies the opposite setting and sets no text or color.
        holder.setGone(R.id.tv_record_inquiry_rp_point_view,true);
        holder.setGone(R.id.tv_record_inquiry_rp_state,true);
        switch (rpState) {
            case 0:
                holder.setGone(R.id.tv_record_inquiry_rp_point_view,false);
                holder.setGone(R.id.tv_record_inquiry_rp_state,false);
                break;
            case 1:
                holder.setText(R.id.tv_record_inquiry_rp_state, "处方：已开具");
                holder.setBackgroundRes(R.id.tv_record_inquiry_rp_point_view, R.drawable.bg_oval_049eff);
                holder.setTextColor(R.id.tv_record_inquiry_rp_state,getCompatColor(R.color.color_049eff));
                break;
            case 2:
                holder.setText(R.id.tv_record_inquiry_rp_state, "处方：已核销");
                holder.setBackgroundRes(R.id.tv_record_inquiry_rp_point_view, R.drawable.bg_oval_ff0404);
                holder.setTextColor(R.id.tv_record_inquiry_rp_state,getCompatColor(R.color.color_ff2424));

                break;
            // Any state other than 0, 1 or 2 gets the expired label with grey colors.
            default:
                holder.setText(R.id.tv_record_inquiry_rp_state, "处方：已失效");
                holder.setBackgroundRes(R.id.tv_record_inquiry_rp_point_view, R.drawable.bg_oval_999999);
                holder.setTextColor(R.id.tv_record_inquiry_rp_state,getCompatColor(R.color.color_999999));
                break;
        }
    }

    public void initRefreshListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Because the rows are cleared before the request, a failed refresh leaves the
                // list empty.
                adapter.setNewData(null);
                pageIndex = 1;
                loadRecords();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageIndex++;
                loadRecords();
            }
        });

    }
}
