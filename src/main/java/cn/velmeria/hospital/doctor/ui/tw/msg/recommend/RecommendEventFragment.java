/*
 * Lists recommendable events from a single unpaged request, so load more stays disabled and a
 * refresh always replaces the list. Tapping an event opens a confirm dialog. Confirming sets
 * RESULT_OK on the host activity, with the event under "data" and an "event" marker, then finishes
 * it.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.recommend;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.tw.RecommendEventInfo;
import cn.velmeria.hospital.doctor.ui.base.NewBaseFragment;
import cn.velmeria.hospital.doctor.ui.tw.common.view.RecommendActivityVerifyDialog;
import cn.velmeria.hospital.doctor.ui.tw.msg.adapter.SelectEventAdapter;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import app.request.ActivityListRequest;

import app.http.ResponseStatus;
import app.http.ResultCallback;

public class RecommendEventFragment extends NewBaseFragment {

    @FindViewById(R.id.fg_recommend_event_srl)
    private SmartRefreshLayout refreshLayout;
    @FindViewById(R.id.fg_recommend_event_rv)
    private RecyclerView recyclerView;
    private SelectEventAdapter adapter;
    /**
     * Shown when the request fails or returns an empty list.
     */
    private View emptyView;

    /**
     * "data" is put on the intent immediately, but the "event" marker is added only on confirm.
     * The doctor fragment sets "data" alone, so the marker is what tells the caller an event was
     * chosen.
     */
    private void onEventItemClick(BaseQuickAdapter adapter, View view, int pos) {
        RecommendEventInfo eventInfo = (RecommendEventInfo) adapter.getItem(pos);
        if (eventInfo != null) {
            Intent intent = new Intent();
            intent.putExtra("data", eventInfo);
            new RecommendActivityVerifyDialog(getActivity(), new RecommendActivityVerifyDialog.OnEnsureSelectListener() {
                @Override
                public void onEnsure() {
                    intent.putExtra("event", "event");
                    getActivity().setResult(Activity.RESULT_OK,intent);
                    getActivity().finish();
                }

                @Override
                public void onCancel() {

                }
            }).show();
        }
    }

    private void loadEvents() {
        ActivityListRequest request = new ActivityListRequest(new ResultCallback<List<RecommendEventInfo>>() {
            @Override
            public void onSuccess(List<RecommendEventInfo> list, ResponseStatus status) {
                adapter.setNewData(list);
                // The list is replaced first, and the empty view is installed only when that list
                // is empty.
                if (CollectionUtils.isEmpty(list)) {
                    adapter.setEmptyView(emptyView);
                }
            }

            @Override
            public void onError(ResponseStatus status) {
                // Installs the empty view on error without clearing rows already shown.
                adapter.setEmptyView(emptyView);
                super.onError(status);
            }

            @Override
            public void onFinish() {
                // Only the refresh indicator needs finishing, because load more never starts a
                // request here.
                refreshLayout.finishRefresh();
            }
        });
        request.execute();
    }

    @Override
    protected void initData() {
        // initViews later attaches this adapter to the list view.
        adapter = new SelectEventAdapter(R.layout.adapter_select_event, new ArrayList<>(0));
        adapter.setOnItemClickListener((adapter, view, position) -> onEventItemClick(adapter, view, position));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_recommend_event;
    }

    @Override
    public void initViews(View rootView) {
        emptyView = createEmptyListView("暂无活动", R.mipmap.recommend_activity_no);
        recyclerView.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(getBaseActivity()));
        recyclerView.setAdapter(adapter);
        // Only refresh does work here; onLoadMore is empty, and load more is switched off below.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadEvents();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }
        });
        refreshLayout.autoRefresh();
        // Load more is disabled because the whole list arrives in one response.
        refreshLayout.setEnableLoadMore(false);
    }
}
