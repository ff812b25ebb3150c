/*
 * Lists referral orders page by page for the item id and order state in the arguments. Unlike
 * DRFinishedOrderListFragment, it turns sheet mode off on the order adapter. Refresh sets the page
 * to 1 and load-more raises it, and both go through reloadOrders. That method requests 10 orders,
 * replaces or appends rows, and lowers the page again when a load-more does not succeed. A refresh
 * is triggered on becoming visible, on resume while visible, and by a sticky update event carrying
 * this item id. Tapping an order action opens its sheet.
 */
package cn.velmeria.hospital.doctor.ui.dualref.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.dualref.DROrderListInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRSheetExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCProjectDetailsInfo;
import cn.velmeria.hospital.doctor.core.entity.event.DRUpdOrderListEvent;
import cn.velmeria.hospital.doctor.data.repositories.DRRepository;
import cn.velmeria.hospital.doctor.ui.base.BaseLazyFragment;
import cn.velmeria.hospital.doctor.ui.dualref.adapter.DROrderListAdapter;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import user.UserSession;

/**
 * 未完成订单列表界面
 */
public class DRUnFinishOrderListFragment extends BaseLazyFragment {

    @FindViewById(R.id.fg_door_refeeal_rv)
    private RecyclerView recyclerView;
    @FindViewById(R.id.fg_door_refeeal_srl)
    private SmartRefreshLayout refreshLayout;
    @AppApplication.Inject
    private UserSession userSession;
    private DROrderListAdapter orderAdapter;
    private int orderState;
    /**
     * Used as a request parameter, as the filter for update events and as the sheet's item id; an
     * absent argument gives 0.
     */
    private int itemId;
    private int doctorId;
    private boolean visibleToUser;
    @SuppressWarnings("FieldCanBeLocal")
    private View footerView;
    private DCProjectDetailsInfo projectDetails;

    @Override
    protected int getLayoutId() {
        return R.layout.fg_doorreferral_finishstate;
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle arguments = getArguments();
        // Requires a non-null arguments bundle; getArguments() is dereferenced without a check.
        this.orderState = arguments.getInt("order_state");
        this.itemId = arguments.getInt("item_id");
        doctorId = userSession.getUserInfo().getUserId();
        orderAdapter = new DROrderListAdapter(R.layout.item_drorder_list, new ArrayList<DROrderListInfo>());
        orderAdapter.setSheetMode(false);
    }

    @Override
    protected void initListener() {
        super.initListener();
        orderAdapter.setOnItemChildClickListener(this::onOrderChildClick);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before requesting; onFinish lowers it again when this request
                // did not succeed.
                pageIndex++;
                reloadOrders();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                reloadOrders();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        // Before the view is bound refreshLayout is null, so the hint is only stored and onResume
        // performs the refresh.
        if (refreshLayout != null && isVisibleToUser) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (visibleToUser) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Sticky delivery hands over an update that was posted before this fragment registered in
     * initView.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updOrderList(DRUpdOrderListEvent updOrderListEvent) {
        int medicalId = updOrderListEvent.getItemId();
        Logger.I(TAG + "#getMedicalId：" + medicalId);
        if (medicalId == itemId) {
            refreshLayout.autoRefresh();
        }
        // Removed regardless of a match, so the same sticky event is not redelivered to later
        // registrations.
        EventBus.getDefault().removeStickyEvent(updOrderListEvent);
    }

    @Override
    public void loadData() {

    }

    /**
     * The registration made in initView ends with the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView(View view) {
        // Registering the same subscriber twice makes EventBus throw, so the guard covers initView
        // running more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        recyclerView.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(getBaseActivity()));
        recyclerView.setAdapter(orderAdapter);
    }

    private void reloadOrders() {
        DRRepository.getInstance().getOrderList(itemId, orderState, pageIndex, 10, new ResultCallback<List<DROrderListInfo>>() {
            // Each request gets its own flag; only onSuccess sets it, and onFinish checks it.
            private boolean succeeded;

            @Override
            public void onSuccess(List<DROrderListInfo> response, ResponseStatus status) {
                succeeded = true;
                // A finish flag of 1 puts the refresh layout into its no-more-data state.
                if (status.getIsFinish() == 1) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                if (footerView != null) {
                    orderAdapter.removeFooterView(footerView);
                }
                if (pageIndex == 1) {
                    orderAdapter.setNewData(response);
                } else {
                    orderAdapter.addData(response);
                }
                // The empty state appears only when the first page is empty; an empty later page
                // leaves the current rows as they are.
                if (pageIndex == 1 && CollectionUtils.isEmpty(orderAdapter.getData())) {
                    showEmptyState(recyclerView);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // A page of 1 means a refresh is ending; anything higher means a load-more.
                // Example: the page goes from 4 to 5, the request fails, the page returns to 4,
                // and the next load-more requests page 5 again.
                if (pageIndex == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                    // A failed load-more returns to the last loaded page so it can be requested again.
                    if (!succeeded) {
                        pageIndex--;
                    }
                }
            }
        });
    }

    private void onOrderChildClick(BaseQuickAdapter inObj, View clickParams, int paramsIndex) {
        DROrderListInfo extraInfo = orderAdapter.getItem(paramsIndex);
        DRSheetExtraInfo sheetExtraInfo = new DRSheetExtraInfo();
        sheetExtraInfo.setItemId(itemId);
        sheetExtraInfo.setOrderId(extraInfo.getOrderId());
        sheetExtraInfo.setMedicalId(extraInfo.getMedicalId());
        // Bottom options are shown only when the order is in state 4 and its doctor id equals the
        // logged-in user's id.
        sheetExtraInfo.setShowBottomOpt(extraInfo.getOrderState() == 4 && extraInfo.getDoctorId() == doctorId);

        // The three action ids share one sheet-opening path; any other child id is ignored.
        switch (clickParams.getId()) {
            case R.id.drorder_list_issue_tv:
            case R.id.drorder_list_see_medical_tv:
            case R.id.drorder_list_see_sheet_tv:
                getNavigator().showDRSheet(sheetExtraInfo);
                break;
        }
    }

    /**
     * 封装界面数据为空时界面显示
     *
     * @param parent 父控件
     */
    private void showEmptyState(RecyclerView parent) {
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_no_data_list, parent, false);
        if (projectDetails != null) {
            // When project details exist and their business count is 0, a guide footer that opens
            // on tap replaces the no-data footer.
            if (projectDetails.getBusinessCount() == 0) {
                footerView = LayoutInflater.from(getActivity())
                        .inflate(R.layout.footview_project_detaisl_layout, parent, false);
                footerView.setOnClickListener(this::openGuide);
            }
        }
        orderAdapter.setFooterView(footerView);
    }

    private void openGuide(View v) {
        // Only the guide footer calls this, and that footer is created only when projectDetails is
        // non-null.
        getNavigator().startBrowser(projectDetails.getGuideAddr(), "", false, false, 111);
    }

}
