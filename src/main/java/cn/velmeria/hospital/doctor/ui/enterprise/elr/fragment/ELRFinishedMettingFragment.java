/*
 * Shows one page of 10 class items at a time for itemId, requested with the fixed list argument 1,
 * in a pull-to-refresh list; tapping a row opens that class. Refresh sets the inherited
 * currentPage to 1 and load-more increments it, and both then call loadMeetings. Its callback
 * replaces the data for page 1, appends it for later pages, and stops load-more when a page comes
 * back shorter than 10. A failed load-more steps currentPage back. A refresh starts when the views
 * are set up, when the fragment becomes visible, and on resume while it is visible.
 */
package cn.velmeria.hospital.doctor.ui.enterprise.elr.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.teach.TeachClassItem;
import cn.velmeria.hospital.doctor.data.repositories.TeachRepository;
import cn.velmeria.hospital.doctor.ui.base.BaseLazyFragment;
import cn.velmeria.hospital.doctor.ui.teach.adapter.HomeTeachAdapter;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

import app.http.ResultCallback;
import app.http.ResponseStatus;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 功能描述：ELR 已结束的会议
 */
public class ELRFinishedMettingFragment extends BaseLazyFragment {
    @FindViewById(R.id.fragment_elrmetting_list_srl)
    private SmartRefreshLayout refreshLayout;
    @FindViewById(R.id.fragment_elrmetting_list_rv)
    private RecyclerView recyclerView;
    private HomeTeachAdapter adapter;
    /**
     * Created in initViews and attached only when the first page comes back empty.
     */
    private View emptyView;
    private int itemId;
    /**
     * Last value passed to setUserVisibleHint; onResume uses it to refresh only a visible page.
     */
    private boolean visibleToUser;

    private void loadMeetings() {
        // Requests page currentPage with a page size of 10. The callback reads currentPage only
        // when it returns, so it relies on the value not changing while the request is in flight.
        TeachRepository.getInstance().listClassItems(itemId, currentPage, 10, 1, new ResultCallback<List<TeachClassItem>>() {
            // Set only by onSuccess and read by onFinish; it is scoped to this one request.
            private boolean succeeded;

            @Override
            public void onSuccess(List<TeachClassItem> teachClassItems, ResponseStatus responseStatus) {
                succeeded = true;
                // A short page, for example 7 items, marks the footer as having no more data.
                if (CollectionUtils.size(teachClassItems) < 10) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                // An empty first page clears the list and shows the empty view instead of leaving
                // the old rows.
                if (currentPage == 1 && CollectionUtils.isEmpty(teachClassItems)) {
                    adapter.setNewData(new ArrayList<TeachClassItem>());
                    adapter.setEmptyView(emptyView);
                } else {
                    if (currentPage == 1) {
                        adapter.setNewData(teachClassItems);
                    } else {
                        adapter.addData(teachClassItems);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the refresh or load-more indicator. For example, if load-more for page 3
                // fails, succeeded stays false and currentPage drops back to 2, so the next
                // load-more asks for page 3 again.
                if (currentPage == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                    if (!succeeded) {
                        currentPage--;
                    }
                }
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_elrmeeting_list;
    }

    @Override
    protected void initData() {
        super.initData();
        itemId = getArguments().getInt("item_id");
        // The adapter is created here, before initViews, so initViews can attach it to the
        // RecyclerView.
        adapter = new HomeTeachAdapter(R.layout.item_home_page_teach, new ArrayList<>(0));
        adapter.setOnItemClickListener((adapter, view, position) -> onMeetingClicked(adapter, view, position));
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initViews(View view) {
        emptyView = createEmptyView();
        recyclerView.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(this.getHostContext()));
        recyclerView.setAdapter(this.adapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                currentPage++;
                reloadMeetings();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 1;
                reloadMeetings();
            }
        });
        // Starts the first load through onRefresh, which resets currentPage to 1.
        refreshLayout.autoRefresh();
    }

    private void reloadMeetings() {
        loadMeetings();
    }

    /**
     * A null item is ignored. Otherwise the class opens with its scheduling id, course id and 0.
     */
    private void onMeetingClicked(BaseQuickAdapter adapter, View view, int position) {
        TeachClassItem item = (TeachClassItem) adapter.getItem(position);
        if (item != null) {
            getNavigator().startTeachClass(item.getScheduingId(), item.getEtpCourseId(),0);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        // This can be called before the views are injected; the null check skips the refresh then,
        // and the flag is still recorded.
        if (refreshLayout != null && isVisibleToUser) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only while the fragment was last reported visible.
        if (visibleToUser) {
            refreshLayout.autoRefresh();
        }
    }
}
