package cn.velmeria.hospital.doctor.ui.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgSessionInfo;
import cn.velmeria.hospital.doctor.core.manager.imtext.MsgManager;
import cn.velmeria.hospital.doctor.ui.base.BasePagerFragment;
import cn.velmeria.hospital.doctor.ui.tw.msg.MsgDetailActivity;
import cn.velmeria.hospital.doctor.ui.tw.msg.PhoneMsgDetailActivity;
import cn.velmeria.hospital.doctor.ui.tw.msg.adapter.InquiryMsgSessionAdapter;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import cn.velmeria.hospital.doctor.util.SortUtil;
import app.consult.DataCallback;
import app.consult.SessionListener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Home-page list of inquiry message sessions. It loads the whole list in one request, then applies
 * session updates as they arrive.
 */
public class HomePageInquiryFragment extends BasePagerFragment {

    /**
     * Receives the number of sessions that have unread messages, not the total number of messages.
     */
    public interface UnreadCountListener {

        void onUnreadCountChanged(int unreadCount);
    }

    @FindViewById(R.id.fg_home_page_inquisition_srl)
    private SmartRefreshLayout refreshLayout;
    @FindViewById(R.id.fg_home_page_inquisition_rv)
    private RecyclerView recyclerView;
    @AppApplication.Inject
    private MsgManager inquiryManager;

    private InquiryMsgSessionAdapter adapter;
    private List<MsgSessionInfo> sessions = new ArrayList<>();
    private UnreadCountListener unreadListener;
    private View emptyView;
    private boolean loadingMore = false;

    private final SessionListener sessionListener = new SessionListener() {
        @Override
        public void onSessionAdded(MsgSessionInfo sessionInfo) {
            // Matches on inquiry id and touches only the first match. A session whose id is not
            // already listed leaves the list unchanged.
            for (int i = 0; i < sessions.size(); i++) {
                if (sessions.get(i).getInquiryId().equals(sessionInfo.getInquiryId())) {
                    // A session with state 1 and no unread messages is dropped. Any other state
                    // replaces the entry in place.
                    if (sessionInfo.getInquiryState() == 1 && sessionInfo.getUnreadCount() <= 0) {
                        //已结束且无消息数
                        sessions.remove(i);
                    } else {
                        sessions.set(i, sessionInfo);
                    }
                    // Stops right after remove or set, so the shifted indexes after a removal are
                    // never visited.
                    break;
                }
            }
            refreshAdapterData();
            updateEmptyView();
            notifyUnreadCount(sessions);
        }

        @Override
        public void onSessionRemoved(MsgSessionInfo sessionInfo) {
            //未结束
            if (sessionInfo.getInquiryState() != 1) {
                sessions.add(sessionInfo);
            }
            refreshAdapterData();
            updateEmptyView();
            notifyUnreadCount(sessions);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.layout_home_page_inquisition;
    }

    /**
     * Sets the empty view only when the adapter has no items. A filled list is left alone.
     */
    private void updateEmptyView() {
        if (adapter.getItemCount() == 0) {
            adapter.setEmptyView(emptyView);
        }
    }

    private void loadSessions(final boolean isLoadMore, RefreshLayout refreshLayout) {
        inquiryManager.getMsgCache().getMsgSessions(new DataCallback<List<MsgSessionInfo>>() {
            @Override
            public void onResult(int code, List<MsgSessionInfo> allMsgSessions) {
                // Code 0 marks the end of the data, since every session comes back in this single
                // call.
                if (code == 0) {
                    HomePageInquiryFragment.this.refreshLayout.finishLoadMoreWithNoMoreData();
                }

                // On an empty result the previous sessions are kept and only the empty view is
                // set.
                if (CollectionUtils.isEmpty(allMsgSessions)) {
                    adapter.setEmptyView(emptyView);
                } else {
                    sessions.clear();
                    sessions.addAll(allMsgSessions);
                    refreshAdapterData();
                    notifyUnreadCount(sessions);
                }

                // Ends the indicator matching the request that started this load, on the layout
                // passed in.
                if (isLoadMore) {
                    refreshLayout.finishLoadMore();
                } else {
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    private void notifyUnreadCount(List<MsgSessionInfo> sessions) {
        // An empty list never calls the listener, so the last reported count stays. Example:
        // sessions with 2, 0 and 5 unread report 2.
        if (CollectionUtils.isNotEmpty(sessions)) {
            int unreadCount = 0;
            for (MsgSessionInfo session : sessions) {
                if (session.getUnreadCount() > 0) {
                    unreadCount++;
                }
            }

            if (unreadListener != null) {
                unreadListener.onUnreadCountChanged(unreadCount);
            }
        }
    }

    /**
     * 刷新列表
     */
    private void refreshAdapterData() {
        // Sorts in place before handing the list to the adapter, so both updates and full loads
        // show in the same order.
        SortUtil.sortMsgSession(sessions);
        adapter.setNewData(sessions);
    }

    public int getListItemCount() {
        // 只数会话，不数空视图
        return adapter == null ? 0 : adapter.getData().size();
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

    public void setUnreadCountListener(UnreadCountListener unreadListener) {
        this.unreadListener = unreadListener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initData, so no callbacks reach a destroyed view.
        inquiryManager.getMsgCache().removeSessionListener(sessionListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ends whichever indicator was last started, so no spinner is left running after the
        // fragment resumes.
        if (loadingMore) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    protected void initData() {
        super.initData();

        inquiryManager.getMsgCache().addSessionListener(sessionListener);

        // initViews attaches this adapter to the RecyclerView, so it must already exist by then.
        adapter = new InquiryMsgSessionAdapter(R.layout.adapter_msg_session_list, new ArrayList<MsgSessionInfo>(0));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MsgSessionInfo sessionInfo = (MsgSessionInfo) adapter.getItem(position);
                // A position with no item is ignored.
                if (sessionInfo == null) {
                    return;
                }

                // Bus type 0 opens the text detail and 1 the phone detail. Other types do nothing
                // on click.
                switch (sessionInfo.getBusType()) {
                    case 0:
                        MsgDetailActivity.start(getActivity(), sessionInfo.getInquiryId());
                        break;
                    case 1:
                        PhoneMsgDetailActivity.launch(getActivity(), sessionInfo.getInquiryId());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void initViews(View v) {
        emptyView = createEmptyView();

        recyclerView.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(getHostContext()));
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadingMore = false;
                loadSessions(false, refreshLayout);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadingMore = true;
                loadSessions(true, refreshLayout);
            }
        });

        adapter.setEmptyView(emptyView);
        // 首次加载：列表此时还空着
        refreshData();
    }

    @Override
    public void refreshData() {
        // Reloads only while the list is empty, so coming back to a filled tab does not refetch.
        if (refreshLayout != null && getListItemCount() == 0) {
            refreshLayout.autoRefresh();
        }
    }
}
