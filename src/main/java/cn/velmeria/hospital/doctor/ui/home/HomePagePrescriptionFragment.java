/*
 * Shows a paged list of prescription audit items with pull-to-refresh and opens the detail screen
 * when one is tapped. A pull-down sets the inherited currentPage to 1 and a pull-up increments it;
 * both then call loadPrescriptions, which fetches ten items for that page and either replaces or
 * appends the adapter data. initViews installs the adapter built in initData, so initData has to
 * have run first. The list reloads when the detail screen returns RESULT_OK for request code 128,
 * and refreshData starts a refresh only while the list is empty.
 */
package cn.velmeria.hospital.doctor.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.prescription.AuditPreProjectItem;
import cn.velmeria.hospital.doctor.data.repositories.PrescriptionRepository;
import cn.velmeria.hospital.doctor.ui.base.BasePagerFragment;
import cn.velmeria.hospital.doctor.ui.prescription.adapter.PreHomePagePrescriptionAdapter;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.http.RequestCallback;
import app.http.ResponseStatus;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 处方审核的处方列表
 */
public class HomePagePrescriptionFragment extends BasePagerFragment {

    @FindViewById(R.id.fg_home_page_prescription_srl)
    private SmartRefreshLayout refreshLayout;
    @FindViewById(R.id.fg_home_page_prescription_rv)
    private RecyclerView recyclerView;

    private PreHomePagePrescriptionAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_home_page_prescription;
    }

    private void loadPrescriptions() {
        // Captures the page this request is for, because currentPage can change before the
        // callback runs, for example when a pull-down resets it to 1; the callbacks compare
        // against this copy.
        final int page = currentPage;
        // Requests ten items per page; the remaining arguments are passed as they stand.
        PrescriptionRepository.getInstance().listAuditProjects(currentPage, 10, 2, "100110", new RequestCallback<List<AuditPreProjectItem>>() {
            @Override
            public void onError(ResponseStatus status) {
                // Undoes the increment from onLoadMore so the next pull-up retries the same page.
                // For example, if page 3 fails while currentPage is still 3, currentPage drops
                // back to 2. Nothing changes for page 1 or when currentPage has moved on since the
                // request.
                if (page > 1 && currentPage == page) {
                    currentPage--;
                }
                ToastUtils.showShort(R.string.load_data_faild);
            }

            @Override
            public void onSuccess(List<AuditPreProjectItem> list, ResponseStatus status) {
                if (status.isLastPage()) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }

                // Uses the live currentPage: page 1 replaces the list and shows the empty view
                // when nothing came back, and later pages append.
                if (currentPage != 1) {
                    adapter.addData(list);
                } else {
                    adapter.setNewData(list);
                    if (CollectionUtils.isEmpty(list)) {
                        adapter.setEmptyView(createEmptyView());
                    }
                }
            }

            @Override
            public void onFinish() {
                // Chooses the indicator by the captured page, so a late reply closes the gesture
                // that started it.
                if (page == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    private void onPrescriptionClick(BaseQuickAdapter adapter, View view, int position) {
        AuditPreProjectItem item = (AuditPreProjectItem) adapter.getItem(position);
        if (item != null) {
            // Passes request code 128, which onActivityResult matches to reload the list after a
            // RESULT_OK return.
            getNavigator().openPrescriptionDetail(item.getRpId(), item.getItemId(), item.getChannelNo(), true, 128);
        }
    }

    public int getPrescriptionCount() {
        // Reports 0 before initData has built the adapter.
        return adapter == null ? 0 : adapter.getData().size();
    }

    /**
     * The null check lets a host call this before the views are bound; the same applies to
     * setRefreshEnabled.
     */
    public void setLoadMoreEnabled(boolean enabled) {
        if (refreshLayout != null) {
            refreshLayout.setEnableLoadMore(enabled);
        }
    }

    public void setRefreshEnabled(boolean enabled) {
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(enabled);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && 128 == requestCode) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    protected void initData() {
        super.initData();

        adapter = new PreHomePagePrescriptionAdapter(R.layout.item_perscription_home_page, new ArrayList<AuditPreProjectItem>(0));
        adapter.setOnItemClickListener((adapter, view, position) -> onPrescriptionClick(adapter, view, position));
    }

    @Override
    public void initViews(View v) {

        recyclerView.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 1;
                loadPrescriptions();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                currentPage++;
                loadPrescriptions();
            }
        });

        refreshData();
    }

    @Override
    public void refreshData() {
        // Auto-refreshes only when the list is empty, so coming back to a filled page keeps its
        // data.
        if (refreshLayout != null && getPrescriptionCount() == 0) {
            refreshLayout.autoRefresh();
        }
    }
}
