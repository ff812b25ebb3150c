/*
 * Shows a paged list of to-do items and opens a different screen for an item depending on its
 * mode. A pull-down clears the adapter, resets pageIndex to 1 and calls loadTodos. A pull-up calls
 * it with the current pageIndex, which onSuccess advances only when the server says more pages
 * remain. The list also reloads on message types 91, 92 and 93 from the message manager, on
 * refreshData, and in onResume after a sticky DRUpdOrderListEvent has set needRefresh. The
 * fragment registers with the message manager in onViewCreated and unregisters in onDestroyView.
 */
package cn.velmeria.hospital.doctor.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.common.BaseMessageInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.EMRTodoInfo;
import cn.velmeria.hospital.doctor.core.entity.event.DRUpdOrderListEvent;
import cn.velmeria.hospital.doctor.data.repositories.EMRRepository;
import cn.velmeria.hospital.doctor.ui.base.BasePagerFragment;
import cn.velmeria.hospital.doctor.ui.rounds.RoundsDetailActivity;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import cn.velmeria.hospital.doctor.core.manager.message.MessageManager;
import cn.velmeria.hospital.doctor.core.manager.message.MessageStateChangeListener;

import app.http.RequestCallback;
import app.http.ResponseStatus;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePageRoundsFragment extends BasePagerFragment implements MessageStateChangeListener {

    @FindViewById(R.id.fg_home_page_rounds_srl)
    private SmartRefreshLayout refreshLayout;
    @FindViewById(R.id.fg_home_page_rounds_rv)
    private RecyclerView recyclerView;
    @AppApplication.Inject
    private MessageManager messageManager;

    private TodoAdapter adapter;
    private View emptyView;
    /**
     * Next page to request. It starts at 1, is set back to 1 on every refresh, and is advanced by
     * onSuccess only after a page that is not the last.
     */
    private int pageIndex = 1;
    /**
     * Whether the latest load was a pull-up; onResume reads it to close the matching indicator.
     */
    private boolean loadingMore = false;
    /**
     * Set by the sticky update event and cleared by onResume, which then reloads from page 1.
     */
    private boolean needRefresh;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_home_page_rounds;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    /**
     * isLoadMore only picks which indicator onFinish closes; the page requested is always the
     * current pageIndex.
     */
    private void loadTodos(boolean isLoadMore) {
        EMRRepository.getInstance().listEmrTodos(pageIndex, 10, new RequestCallback<List<EMRTodoInfo>>() {
            @Override
            public void onError(ResponseStatus status) {
                // A failure leaves pageIndex unchanged, so the next pull-up asks for the same page
                // again.
                ToastUtils.showShort(R.string.no_network_connection);
            }

            @Override
            public void onSuccess(List<EMRTodoInfo> emrTodoInfoList, ResponseStatus status) {
                // An empty page 1 shows the empty view, a non-empty page 1 replaces the data and
                // later pages append. An empty later page leaves the list as it was.
                if (pageIndex == 1 && CollectionUtils.isEmpty(emrTodoInfoList)) {
                    adapter.setEmptyView(emptyView);
                }

                if (!CollectionUtils.isEmpty(emrTodoInfoList)) {
                    if (pageIndex == 1) {
                        adapter.setNewData(emrTodoInfoList);
                    } else {
                        adapter.addData(emrTodoInfoList);
                    }
                }

                // For example, when page 1 arrives and is not the last, pageIndex becomes 2 for
                // the next pull-up. When the last page arrives, pageIndex stays and load-more
                // switches to its no-more-data state.
                if (status.isLastPage()) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    pageIndex++;
                }
            }

            @Override
            public void onFinish() {
                if (isLoadMore) {
                    refreshLayout.finishLoadMore();
                } else {
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    private void onTodoClick(BaseQuickAdapter adapter, View view, int position) {
        EMRTodoInfo emrTodoInfo = (EMRTodoInfo) adapter.getItem(position);
        if (emrTodoInfo != null) {
            // Mode 3 opens RoundsDetailActivity with the appointment id as the order id extra.
            // Other modes open the enterprise course when scheduling info is present, and the
            // appointment detail otherwise.
            if (emrTodoInfo.getAppModel() == 3) {
                Intent intent = new Intent();
                intent.setClass(getHostContext(), RoundsDetailActivity.class);
                intent.putExtra("extra_data_key_order_id", emrTodoInfo.getAppointmentId());
                startActivity(intent);
            } else {
                if (emrTodoInfo.getEnterpriseScheduingInfo() != null) {
                    getNavigator().openEnterpriseCourse(emrTodoInfo.getEnterpriseScheduingInfo().getScheduingId(), emrTodoInfo.getEnterpriseScheduingInfo().getEtpCourseId(), 0);
                } else {
                    getNavigator().openAppointmentDetail(emrTodoInfo.getAppointmentId(), false, false, false, true, 0);
                }
            }
        }
    }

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
    public void onDestroyView() {
        // Pairs with the registration in onViewCreated, so the manager holds this listener only
        // while the view exists.
        messageManager.removeMessageListener(this);
        super.onDestroyView();
    }

    @Override
    public void onNewMessage(BaseMessageInfo baseMessageInfo) {
        Logger.logD("tag_common", "onNewMessage()->baseMessageInfo:" + baseMessageInfo.toString());
        // Message types 91, 92 and 93 trigger a full reload; all other types are only logged.
        switch (baseMessageInfo.getMsgType()) {
            case 91:
            case 92:
            case 93:
                refreshLayout.autoRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When an update event has arrived, this reloads page 1 directly instead of through
        // autoRefresh, and onFinish then closes the refresh indicator because loadingMore is
        // false.
        if (needRefresh) {
            needRefresh = false;
            adapter.setNewData(null);
            pageIndex = 1;
            loadingMore = false;
            loadTodos(loadingMore);
        } else {
            // With no pending update, this closes the indicator that matches the last gesture, as
            // recorded in loadingMore.
            if (loadingMore) {
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishRefresh();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        messageManager.addMessageListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        adapter = new TodoAdapter(R.layout.item_home_backlog, new ArrayList<EMRTodoInfo>(0));
        adapter.setOnItemClickListener((adapter, view, position) -> onTodoClick(adapter, view, position));
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshPatientList(DRUpdOrderListEvent event) {
        // This only marks the list as stale, and the reload happens in onResume. Removing the
        // sticky event stops EventBus from delivering it again on a later registration.
        needRefresh = true;
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void initViews(View v) {

        // Created once and reused each time page 1 comes back empty.
        emptyView = createEmptyView();

        recyclerView.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(getHostContext()));
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                adapter.setNewData(null);
                pageIndex = 1;
                loadingMore = false;
                loadTodos(loadingMore);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadingMore = true;
                loadTodos(loadingMore);
            }
        });
        // Starts the first load as soon as the list and its listeners are set up.
        refreshLayout.autoRefresh();
    }

    @Override
    public void refreshData() {
        // The null check covers calls made before the views are bound.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }
}
