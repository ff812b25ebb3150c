/*
 * Shows a paged, pull-to-refresh list of consultation schedules fetched through AdvanceRequest,
 * filtered by the search and screening conditions that the hosting SchedulingActivity holds. The
 * conditions are read in onStart and reused by both refresh and load-more, so all pages of one
 * list are requested with the same parameters. pageIndex is the shared cursor: refresh resets it
 * to 1, load-more advances it, and the response callback replaces the rows for page 1 and appends
 * them for any later page. Tapping a row hands its schedule to the registered
 * SchedulingSelectListener.
 */
package cn.velmeria.hospital.doctor.ui.consult.consultant;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.consultant.ConsultantSchedulingInfo;
import cn.velmeria.hospital.doctor.core.entity.consultant.ScheduingListInfo;
import cn.velmeria.hospital.doctor.core.entity.consultant.SearchScheduingInfo;
import cn.velmeria.hospital.doctor.core.entity.consultant.VisitScreenInfo;
import cn.velmeria.hospital.doctor.ui.base.NewBaseFragment;
import cn.velmeria.hospital.doctor.ui.consult.adapter.ConsultationManageAdapter;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import request.AdvanceRequest;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import java.util.ArrayList;

public class ConsultantCarryOnFragment extends NewBaseFragment {


    @FindViewById(R.id.fg_srl)
    private SmartRefreshLayout refreshLayout;
    @FindViewById(R.id.fg_rv)
    private RecyclerView recyclerView;
    @FindViewById(R.id.fragment_tips_tv)
    private TextView fragmentTipsTv;

    /**
     * 从SchedulingActivity中获取到的数据
     */
    private SearchScheduingInfo searchInfo;
    /**
     * Date range and doctor filter; when null, the requests send empty strings and 0 for those
     * fields.
     */
    private VisitScreenInfo visitScreenInfo;
    private SchedulingSelectListener selectListener;
    private ConsultationManageAdapter adapter;
    /**
     * One-based page cursor shared by refresh, load-more and the failure rollback; a request reads
     * it when sent, not when answered.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Built in initView and attached only when a refresh returns an empty list.
     */
    private View emptyView;


    /**
     * 获取进行中的会诊排班数据
     */
    private void getConsultantSchedulList() {
        //既没有搜索条件也没有筛选条件时，使用默认参数请求
        if (searchInfo == null && visitScreenInfo == null) {
            // Without conditions the list also restarts at page 1, so the result replaces the old rows.
            pageIndex = 1;
            requestSchedulingList("", "", 0, "", "");
        } else {
            // When only one kind of condition exists, the missing side contributes empty strings
            // or 0, e.g. a keyword search with no screening sends "", "", 0 for the dates and
            // doctor.
            pageIndex = 1;
            String startTime = visitScreenInfo == null ? "" : visitScreenInfo.getBeginDt();
            String endTime = visitScreenInfo == null ? "" : visitScreenInfo.getEndDt();
            int doctorId = visitScreenInfo == null ? 0 : visitScreenInfo.getDoctorId();
            String keyWord = searchInfo == null ? "" : searchInfo.getKeyWord();
            String type = searchInfo == null ? "" : searchInfo.getSearchType();
            requestSchedulingList(startTime, endTime, doctorId, keyWord, type);
        }
    }

    /**
     * 请求会诊排班列表，刷新或加载更多时调用
     */
    private void requestSchedulingList(String startTime, String endTime, int doctorId, String keyWord, String type) {

        // The mode and page are captured now because pageIndex can change before the callback
        // runs, for example when a refresh starts while a load-more is still in flight.
        boolean isRefresh = pageIndex == 1;
        int requestedPage = pageIndex;
        AdvanceRequest.getInstance().getConsultantSchedulingList(startTime, endTime, doctorId, type, keyWord, 2, pageIndex, pageSize,
                new ResultCallback<ConsultantSchedulingInfo>() {
                    @Override
                    public void onSuccess(ConsultantSchedulingInfo schedulingInfo, ResponseStatus status) {
                        // The empty view is set only on refresh; an empty later page just appends
                        // nothing.
                        if (isRefresh && CollectionUtils.isEmpty(schedulingInfo.getScheduingList())) {
                            adapter.setEmptyView(emptyView);
                        }
                        if (isRefresh) {
                            adapter.setNewData(schedulingInfo.getScheduingList());
                        } else {
                            adapter.addData(schedulingInfo.getScheduingList());
                        }
                        // Any isFinish value other than 1 marks the list as complete, so the
                        // footer stops asking for further pages.
                        if (schedulingInfo.getIsFinish() != 1) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }

                    @Override
                    public void onFailure(ResponseStatus status) {
                        super.onFailure(status);
                        // Rolls back a failed load-more so the next attempt asks for the same
                        // page: page 2 fails while pageIndex is still 2, so it returns to 1. If a
                        // refresh has already reset pageIndex to 1, the comparison fails and
                        // nothing is decremented, which keeps it from reaching 0.
                        if (!isRefresh && pageIndex == requestedPage) {
                            pageIndex--;
                        }
                        ToastUtils.showShort(R.string.no_network_connection);
                    }

                    @Override
                    public void onFinish() {
                        // Ends whichever indicator started this request, chosen by the mode
                        // captured when it was sent.
                        if (isRefresh) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }
                });
    }

    /**
     * 点击条目时将选中的排班信息交给监听者
     */
    private void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        ScheduingListInfo schedulingListInfo = (ScheduingListInfo) baseQuickAdapter.getItem(i);
        // Clicks are ignored when no listener is set or no item is returned for the position.
        if (selectListener != null && schedulingListInfo != null) {
            selectListener.onSchedulingSelected(schedulingListInfo);
        }
    }

    /**
     * 设置监听
     *
     * @param listener 条目选中监听
     */
    public void setSelectListener(SchedulingSelectListener listener) {
        this.selectListener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        /**
         * 获取从SchedulingActivity中获得的数据
         */
        searchInfo = ((SchedulingActivity) getActivity()).getSearchScheduingInfo();
        // Assumes the host activity is a SchedulingActivity; any other host makes these casts
        // throw. The values are re-read on every start, so conditions changed in the activity
        // apply the next time the fragment starts.
        visitScreenInfo = ((SchedulingActivity) getActivity()).getVisitScreenInfo();
        Logger.logI("tag_common", "ConsultantCarryOnFragment->onStart()-->searchScheduingInfo:"
                + searchInfo + ",visitScreenInfo:" + visitScreenInfo);
        // Reloads page 1 with the fresh conditions on every start.
        getConsultantSchedulList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_layout;
    }

    @Override
    protected void initAdapter() {
        // Starts with an empty list; rows arrive through setNewData and addData in the request
        // callback. The adapter must already exist when initView attaches it to the RecyclerView.
        adapter = new ConsultationManageAdapter(R.layout.item_consultation_manage, new ArrayList<>(0));
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> onItemClick(baseQuickAdapter, view, i));
    }

    @Override
    public void initView(View view) {
        //获取空数据布局
        emptyView = createEmptyView(getString(R.string.no_result_prompt));
        recyclerView.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(getHostContext()));
        recyclerView.setAdapter(adapter);
        // The tips text from the shared layout is not used by this list.
        fragmentTipsTv.setVisibility(View.GONE);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is advanced before the request and is rolled back if it
                // fails.
                pageIndex++;
                // Repeats the parameter choice of getConsultantSchedulList without resetting the
                // page, so the next page is fetched with the same filters.
                if (searchInfo == null && visitScreenInfo == null) {
                    requestSchedulingList("", "", 0, "", "");
                } else {
                    requestSchedulingList(visitScreenInfo == null ? "" : visitScreenInfo.getBeginDt(),
                            visitScreenInfo == null ? "" : visitScreenInfo.getEndDt(),
                            visitScreenInfo == null ? 0 : visitScreenInfo.getDoctorId(),
                            searchInfo == null ? "" : searchInfo.getKeyWord(),
                            searchInfo == null ? "" : searchInfo.getSearchType());
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;
                getConsultantSchedulList();
            }
        });
        // Starts the refresh animation, which calls onRefresh and loads page 1.
        refreshLayout.autoRefresh();
    }

    /**
     * Implemented by whoever needs the chosen schedule and registered through setSelectListener.
     */
    interface SchedulingSelectListener {
        void onSchedulingSelected(ScheduingListInfo schedulingInfo);
    }
}
