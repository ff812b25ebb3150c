package cn.velmeria.hospital.doctor.ui.rounds;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.velmeria.doctorlibrary.customview.listview.OnLoadMoreListener;
import cn.velmeria.doctorlibrary.customview.listview.OnPullRefreshListener;
import cn.velmeria.doctorlibrary.customview.listview.PullRefreshView;
import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.doctorlibrary.util.handler.AppHandlerProxy;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.im.BaseGroupMessageInfo;
import cn.velmeria.hospital.doctor.core.entity.im.ChatGroupInfo;
import cn.velmeria.hospital.doctor.core.entity.im.ChatGroupList;
import cn.velmeria.hospital.doctor.core.entity.im.MemberJoinGroupMessageInfo;
import cn.velmeria.hospital.doctor.core.http.requester.BaseResult;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.http.requester.im.GetChatGroupListRequester;
import cn.velmeria.hospital.doctor.core.manager.appointment.AppointmentManager;
import cn.velmeria.hospital.doctor.core.manager.im.GroupMessageManager;
import user.UserSession;
import cn.velmeria.hospital.doctor.ui.im.ChatActivity;
import cn.velmeria.hospital.doctor.ui.main.IMConsultListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-通话fragment
 */
public class HomePageConsultationFragment extends Fragment implements
        GroupMessageManager.GroupMessageStateChangeListener,
        GroupMessageManager.GroupMessageUnreadCountStateChangeListener,
        GroupMessageManager.GroupStateChangeListener {

    @FindViewById(R.id.fragment_home_consultation_prv)
    private PullRefreshView mPullRefreshView;

    /**
     * 通话列表适配器
     */
    private IMConsultListAdapter mIMConsultListAdapter;

    @AppApplication.Manager
    private GroupMessageManager mGroupMessageManager;

    @AppApplication.Manager
    private UserSession mUserInfoManager;

    @AppApplication.Manager
    private AppointmentManager mAppointmentManager;

    // 通话列表
    private List<ChatGroupInfo> mChatGroupList = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 先注入管理器，onCreateView中会用到
        AppApplication.getInstance().register(this);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means the layout's root layout params are ignored.
        View view = inflater.inflate(R.layout.layout_home_page_consultation, null);
        // Views must be injected first, because the following init steps use mPullRefreshView.
        ViewInjecter.inject(this, view);
        initAdapter();
        initPullRefreshView();
        addListener();
        initRegister();

        return view;
    }

    private void initAdapter() {
        mIMConsultListAdapter = new IMConsultListAdapter(getActivity());
        mPullRefreshView.setAdapter(mIMConsultListAdapter);
    }

    private void initPullRefreshView() {
        mPullRefreshView.setOnPullRefreshListener(new OnPullRefreshListener() {
            @Override
            public void onPullDownRefresh(PullRefreshView pullRefreshView) {
                getGroupList("", 0);
            }
        });
        mPullRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(PullRefreshView pullRefreshView) {
                // With an empty list there is no cursor, and load-more does nothing.
                if (mIMConsultListAdapter.getData().size() > 0) {
                    // The paging cursor is the last item's update time plus its group id, so the
                    // next page continues after that item.
                    getGroupList(mIMConsultListAdapter.getLastItem().getUpdDt(), mIMConsultListAdapter.getLastItem().getGroupId());
                }
            }
        });
        mPullRefreshView.startPullRefresh();

        getGroupList("", 0);
    }

    private void addListener() {
        mIMConsultListAdapter.setOnAdapterItemClickListener(new SimpleBaseAdapter.OnAdapterItemClickListener<ChatGroupInfo>() {
            @Override
            public void onAdapterItemClick(int position, ChatGroupInfo data) {
                ChatActivity.startChatActivity(getActivity(), data.getAppointmentId(), data.getGroupId());
            }
        });

    }

    private void initRegister() {
        // Each registration here is undone with false in onDestroy. New listeners must be added in
        // both places.
        mGroupMessageManager.registerGroupMessageStateChangeListener(this, true);
        mGroupMessageManager.registerUnreadCountStateChangeListener(this, true);
        mGroupMessageManager.registerGroupStateChangeListener(this, true);
    }


    private void getGroupList(final String upd_dt, final int groupId) {
        GetChatGroupListRequester groupListRequester = new GetChatGroupListRequester(new OnResultListener<ChatGroupList>() {
            @Override
            public void onResult(BaseResult baseResult, ChatGroupList chatGroupList) {
                Logger.logI(4, "getGroupList-->" + chatGroupList);
                // Both indicators are stopped before the isAdded check, so they end even if the
                // fragment is detached.
                if (mPullRefreshView.isRefreshing()) {
                    mPullRefreshView.stopPullRefresh();
                } else if (mPullRefreshView.isLoadingMore()) {
                    mPullRefreshView.stopLoadMore();
                }
                if (!isAdded()) return;
                if (chatGroupList != null) {
                    // An empty date with group id 0 means the first page, so the list is replaced.
                    // Any other cursor appends the page.
                    if (TextUtils.isEmpty(upd_dt) && groupId == 0) {
                        mIMConsultListAdapter.setGroupList(chatGroupList);
                    } else {
                        mIMConsultListAdapter.addGroupList(chatGroupList);
                    }
                    // Load-more stays enabled only while the server returns isFinish equal to 1.
                    mPullRefreshView.setLoadMoreEnable(chatGroupList.getIsFinish() == 1);
                }
            }
        });
        groupListRequester.status = "0,1,2,4";
        groupListRequester.mode = 2;
        // Each request asks for at most 20 groups.
        groupListRequester.pageSize = 20;
        groupListRequester.orderType = 0;
        // The paging cursor goes in groupDt and groupMarkId. The caller passes "" and 0 for the
        // first page.
        groupListRequester.groupDt = upd_dt;
        groupListRequester.groupMarkId = groupId;
        groupListRequester.doPost();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mGroupMessageManager.registerGroupMessageStateChangeListener(this, false);
        mGroupMessageManager.registerUnreadCountStateChangeListener(this, false);
        mGroupMessageManager.registerGroupStateChangeListener(this, false);
    }


    @Override
    public void onSendGroupMsgStateChanged(int errId, final BaseGroupMessageInfo baseGroupMessageInfo) {
        Logger.logI(2, "onSendGroupMsgStateChanged-->baseGroupMessageInfo：" + baseGroupMessageInfo);
        // Unlike the receive callback, this one updates the adapter on the calling thread without
        // posting.
        if (mIMConsultListAdapter != null && baseGroupMessageInfo != null) {
            mChatGroupList.clear();
            mChatGroupList = mIMConsultListAdapter.getData();
            for (ChatGroupInfo chatGroupInfo : mChatGroupList) {
                if (chatGroupInfo.getGroupId() == baseGroupMessageInfo.getGroupId()) {
                    mChatGroupList.remove(chatGroupInfo);
                    mChatGroupList.add(0, chatGroupInfo);
                    mIMConsultListAdapter.setLastGroupMessageMap(chatGroupInfo.getGroupId(), baseGroupMessageInfo);
                    mIMConsultListAdapter.setData(mChatGroupList);
                    return;
                }
            }
        }
    }

    @Override
    public void onReceiveNewGroupMessageStateChanged(final BaseGroupMessageInfo baseGroupMessageInfo) {
        // Adapter updates are posted to the UI thread, because this callback may arrive on another
        // thread.
        AppHandlerProxy.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (mIMConsultListAdapter != null && baseGroupMessageInfo != null) {
                    // A join message reloads the first page only when the current user joined.
                    // Anyone else joining falls through to the move-to-top handling below.
                    if (baseGroupMessageInfo.getMsgType() == 206) { // 加入群
                        MemberJoinGroupMessageInfo memberJoinGroupMessageInfo = (MemberJoinGroupMessageInfo) baseGroupMessageInfo;
                        if (memberJoinGroupMessageInfo.getUserId() == mUserInfoManager.getCurrentUserInfo().getUserId()) {
                            getGroupList("", 0);
                            return;
                        }
                    } else if (baseGroupMessageInfo.getMsgType() == 214) {
                        // Type 214 marks the group unread unless it is the open chat, then reloads
                        // the first page instead of reordering locally.
                        if (mGroupMessageManager.getCurentImId() != baseGroupMessageInfo.getGroupId()) {
                            mIMConsultListAdapter.setRedPointMap(baseGroupMessageInfo.getGroupId(), true);
                        }
                        getGroupList("", 0);
                        return;
                    } else if (baseGroupMessageInfo.getMsgType() == 215) {
                        getGroupList("", 0);
                        return;
                    }

                    mChatGroupList.clear();
                    // Works on a copy of the adapter data, then hands the reordered list back
                    // through setData.
                    mChatGroupList.addAll(mIMConsultListAdapter.getData());
                    for (ChatGroupInfo chatGroupInfo : mChatGroupList) {
                        if (chatGroupInfo.getGroupId() == baseGroupMessageInfo.getGroupId()) {
                            // Removing inside the for-each is safe only because the method returns
                            // right after; continuing the loop after the change would throw
                            // ConcurrentModificationException.
                            mChatGroupList.remove(chatGroupInfo);

                            // Type 207 drops the group from the list and forgets its last message.
                            // Any other type moves the group to the top and stores the message as
                            // its latest.
                            if (baseGroupMessageInfo.getMsgType() == 207) {
                                mIMConsultListAdapter.removeGroupMessageMap(chatGroupInfo.getGroupId());
                            } else {
                                mChatGroupList.add(0, chatGroupInfo);
                                mIMConsultListAdapter.setLastGroupMessageMap(chatGroupInfo.getGroupId(), baseGroupMessageInfo);
                                // The red point is set only when this group is not the chat that
                                // is currently open.
                                if (mGroupMessageManager.getCurentImId() != baseGroupMessageInfo.getGroupId()) {
                                    mIMConsultListAdapter.setRedPointMap(chatGroupInfo.getGroupId(), true);
                                }
                            }
                            mIMConsultListAdapter.setData(mChatGroupList);
                            return;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onGetGroupStatusStateChanged(int errId, int groupId, int status) {

    }

    @Override
    public void onUpdGroupStatusStateChanged(int errId, int groupId, int status) {
        Logger.logI(2, "onUpdGroupStatusStateChanged-->status：" + status);
        AppHandlerProxy.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (mIMConsultListAdapter != null) {
                    // Any group status update reloads the first page.
                    getGroupList("", 0);
                }
            }
        });

    }

    @Override
    public void onGetGroupListStateChanged(int errId, int opType, int newGroupCount, List<Integer> groupList) {

    }

    @Override
    public void onGroupMessageUnreadCountStateChanged(int groupId, int unreadCount) {
        Logger.logI(2, "onGroupMessageUnreadCountStateChanged-->groupId：" + groupId);
        if (mIMConsultListAdapter != null) {
            // Any unread-count change clears the group's red point, whatever the count is.
            mIMConsultListAdapter.setRedPointMap(groupId, false);
            mIMConsultListAdapter.notifyDataSetChanged();
        }
    }


}
