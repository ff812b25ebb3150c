/*
 * Shows the doctor a paged list of prescription audit items and opens the detail screen for a
 * tapped row. Pull-to-refresh resets the page counter to 1 and load-more increments it, and both
 * then call loadAuditList. That method asks the repository for 20 items of the current page. Its
 * callback appends or replaces the adapter data, rolls the counter back when a later page fails,
 * and ends whichever gesture started the request.
 */
package cn.velmeria.hospital.doctor.ui.prescription;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.prescription.AuditPreProjectItem;
import cn.velmeria.hospital.doctor.data.repositories.PrescriptionRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.prescription.adapter.PreHomePagePrescriptionAdapter;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import user.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 我审核的处方列表
 */
public class PrescriptionMineAuditListActivity extends NewBaseActivity {
    @FindViewById(R.id.act_pre_for_medicine_list_rv)
    private RecyclerView recyclerView;
    @FindViewById(R.id.act_pre_for_medicine_list_srl)
    private SmartRefreshLayout refreshLayout;
    @AppApplication.Inject
    private UserSession appService;
    private PreHomePagePrescriptionAdapter adapter;
    private View emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.act_pre_for_medicine_list;
    }

    @Override
    protected void initView() {
        recyclerView.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(getThisActivity()));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Setting page 1 makes onSuccess replace the list instead of appending to it.
                pageIndex = 1;
                loadAuditList();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The counter moves forward before the request is sent, and onError moves it back
                // if that page fails.
                pageIndex++;
                loadAuditList();
            }
        });
        // autoRefresh fires onRefresh, so the first page is loaded through the same path as a
        // manual pull.
        refreshLayout.autoRefresh();

        // A single empty view is built here and reused each time a first page comes back empty.
        emptyView = createEmptyView();
    }

    @Override
    protected void initData() {
        adapter = new PreHomePagePrescriptionAdapter(R.layout.item_perscription_home_page, new ArrayList<>(0));
        adapter.setOnItemClickListener(this::openAuditDetail);

        appService.getCurrentUserInfo().getUserId();
    }

    /**
     * A null item is ignored. Otherwise the row's rpId, itemId and channelNo are passed on,
     * together with true and 0, to open its detail screen.
     */
    private void openAuditDetail(BaseQuickAdapter adapter, View view, int position) {
        AuditPreProjectItem item = (AuditPreProjectItem) adapter.getItem(position);
        if (item != null) {
            getNavigator().startPrescriptionDetailActivity(item.getRpId(), item.getItemId(), item.getChannelNo(), true, 0);
        }
    }

    private void loadAuditList() {
        // Keeps a copy of the page this request asked for, so onError and onFinish act on that
        // page even if the counter changes before the reply. For example, load-more raises the
        // counter from 2 to 3; if page 3 fails, the counter goes back to 2 and the next load-more
        // asks for 3 again.
        final int requestedPage = pageIndex;
        // Asks for the current page with 20 items per page.
        PrescriptionRepository.getInstance().listAuditProjects(pageIndex, 20, 3, "100110", new ResultCallback<List<AuditPreProjectItem>>() {
            @Override
            public void onError(ResponseStatus status) {
                super.onError(status);
                if (requestedPage > 1) {
                    pageIndex = requestedPage - 1;
                }
                ToastUtils.showShort(R.string.load_data_faild);
            }

            @Override
            public void onSuccess(List<AuditPreProjectItem> result, ResponseStatus status) {
                // When the server marks the last page, further load-more is switched off until the
                // next refresh.
                if (status.isLastPage()) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                // This reads the live counter rather than requestedPage: any page other than 1 is
                // appended, and page 1 replaces the whole list.
                if (pageIndex != 1) {
                    adapter.addData(result);
                } else {
                    adapter.setNewData(result);
                    // The empty view is attached only when the first page has no items.
                    if (CollectionUtils.isEmpty(result)) {
                        adapter.setEmptyView(emptyView);
                    }
                }
            }

            @Override
            public void onFinish() {
                // Ends whichever gesture started the request, chosen by the page it asked for.
                if (requestedPage == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }
}
