/*
 * Runs the chat screen for one group. It resolves ChatParams from the intent, marks the group as
 * the one being viewed, then starts two independent requests: one for members and one for the
 * newest 30 messages. New messages for the same group arrive through the group-message listener
 * and are appended to the shared messages list, which refreshMessages pushes to the list view
 * before scrolling to the end. The member list both fills the horizontal role bar and supplies the
 * user's role for the video room. onDestroy undoes the listener registration and the viewed-group
 * marker set in loadData.
 */
package cn.velmeria.hospital.doctor.ui.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import api.ChatHistoryRequest;

import app.chat.ChatParams;
import app.config.ServerConfig;
import app.http.ResponseStatus;
import app.http.ResultCallback;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.event.BrowserPicEvent;
import cn.velmeria.hospital.doctor.core.entity.im.BaseGroupMessageInfo;
import cn.velmeria.hospital.doctor.core.entity.im.ChatMsgInfo;
import cn.velmeria.hospital.doctor.core.entity.im.ChatMsgList;
import cn.velmeria.hospital.doctor.core.entity.im.MemberListInfo;
import cn.velmeria.hospital.doctor.core.entity.im.PictureGroupMessageInfo;
import cn.velmeria.hospital.doctor.core.manager.common.MessageNotifier;
import cn.velmeria.hospital.doctor.core.manager.im.GroupMessageManager;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.rounds.RoundsDetailsActivity;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

import doctor.consult.callbacks.ConsultViewListener;

import download.MessageConverter;

import imrequest.ChatMembersRequest;

import java.util.ArrayList;
import java.util.List;

import user.UserSession;

/**
 * 会诊沟通群聊
 * <p>
 * Shows the members of an appointment's (or a rounds order's) chat group, the latest page of its
 * messages and the messages arriving while the screen is open. The title bar opens the full
 * history; the bottom bar enters the video room and, for a rounds order, its detail. A picture
 * opens in the picture browser.
 */
public class ChatActivity extends NewBaseActivity implements GroupMessageManager.GroupMessageStateChangeListener,
        HistoryMessageAdapter.OnBigPicClickListener {

    /**
     * Messages of the first page; the full history pages the same way.
     */
    private static final int PAGE_SIZE = 30;

    @FindViewById(R.id.act_chat_title_bar)
    private AppActionBar titleBar;
    @FindViewById(R.id.act_chat_members_rv)
    private RecyclerView membersRecyclerView;
    @FindViewById(R.id.act_chat_message_lv)
    private ListView messageListView;
    @FindViewById(R.id.act_chat_empty_tv)
    private TextView emptyTextView;
    @FindViewById(R.id.act_chat_room_tv)
    private TextView roomTextView;
    @FindViewById(R.id.act_chat_detail_tv)
    private TextView detailTextView;

    @AppApplication.Inject
    private GroupMessageManager groupMessageManager;
    @AppApplication.Inject
    private UserSession userSession;
    @AppApplication.Inject
    private MessageConverter messageConverter;

    private ChatParams chatParams;
    private HistoryMessageAdapter messageAdapter;
    private RoleAdapter roleAdapter;
    /**
     * Messages in display order: the converted history page, oldest first, followed by newer
     * received messages; live messages are appended in arrival order.
     */
    private final List<BaseGroupMessageInfo> messages = new ArrayList<>();
    /**
     * Shared by reference with roleAdapter, so clearing and refilling it, then calling
     * notifyDataSetChanged, updates the role bar.
     */
    private final List<MemberListInfo> members = new ArrayList<>();

    public static void start(Context context, ChatParams chatParams) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("extra_data_key_chat_params", chatParams);
        // A context that is not an Activity has no task to launch into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startChatActivity(Context context, ChatParams chatParams) {
        start(context, chatParams);
    }

    /**
     * Only the appointment and group ids are set; every other ChatParams value is left as
     * constructed.
     */
    public static void startChatActivity(Context context, int appointmentId, int groupId) {
        ChatParams chatParams = new ChatParams();
        chatParams.setAppointmentId(appointmentId);
        chatParams.setGroupId(groupId);
        start(context, chatParams);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void handleIntent(Intent intent, ConsultViewListener listener) {
        ChatParams params = (ChatParams) intent.getSerializableExtra("extra_data_key_chat_params");
        // When no serialized params are present, they are rebuilt from two int extras, and each
        // missing id becomes 0.
        if (params == null) {
            // 通知栏进入：只带群组和预约id
            params = new ChatParams();
            params.setGroupId(intent.getIntExtra("extra_data_key_chat_group_id", 0));
            params.setAppointmentId(intent.getIntExtra("extra_data_key_chat_appointment_id", 0));
        }
        chatParams = params;
    }

    @Override
    protected void initAdapter() {
        messageAdapter = new HistoryMessageAdapter(this);
        messageAdapter.setOnBigPicClickListener(this);
        roleAdapter = new RoleAdapter(R.layout.item_consult_role, members);
    }

    @Override
    protected void initViews() {
        titleBar.setTitle(getString(R.string.chat_title));
        titleBar.addFunction(AppActionBar.FUNCTION_RIGHT_TEXT);
        titleBar.setRightText(getString(R.string.chat_history));
        titleBar.setRightTextOnClickListener(this::onHistoryClick);
        membersRecyclerView.setLayoutManager(RecyclerViewLayoutManagers.createHorizontalLinearLayoutManager(this));
        membersRecyclerView.setAdapter(roleAdapter);
        messageListView.setAdapter(messageAdapter);
        // The room and detail entries depend on flags fixed at launch. Detail needs both a rounds
        // order and its own flag.
        roomTextView.setVisibility(chatParams.isShowRoomIcon() ? View.VISIBLE : View.GONE);
        roomTextView.setOnClickListener(this::onRoomClick);
        detailTextView.setVisibility(chatParams.isRoundsOrder() && chatParams.isShowDetailIcon() ? View.VISIBLE : View.GONE);
        detailTextView.setOnClickListener(this::onDetailClick);
    }

    @Override
    protected void loadData() {
        // 进入群聊：本群消息不再提示，未读清零
        groupMessageManager.setCurentImId(chatParams.getGroupId());
        groupMessageManager.clearUnreadCount(chatParams.getGroupId());
        // Registers this screen for group-message callbacks; onDestroy calls the same method with
        // false to remove it.
        groupMessageManager.registerGroupMessageStateChangeListener(this, true);
        AppApplication.getInstance().getManager(MessageNotifier.class).cancelNotification(4);
        // Neither request waits for the other. The members can arrive after the messages, and the
        // room entry falls back to a default role until they do.
        loadMembers();
        loadMessages();
    }

    public void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        groupMessageManager.registerGroupMessageStateChangeListener(this, false);
        // Resets the marker only if it still names this group, so a group set later by another
        // screen is left in place.
        if (groupMessageManager.getCurentImId() == chatParams.getGroupId()) {
            groupMessageManager.setCurentImId(0);
        }
    }

    private void loadMembers() {
        ChatMembersRequest request = new ChatMembersRequest(new ResultCallback<List<MemberListInfo>>() {
            @Override
            public void onResult(List<MemberListInfo> data, ResponseStatus status) {
                // Clearing first means a null reply empties the role bar instead of leaving the
                // previous members.
                members.clear();
                if (data != null) {
                    members.addAll(data);
                }
                roleAdapter.notifyDataSetChanged();
            }
        });
        // Rounds orders are queried by orderId and appointments by appointmentId, both filled from
        // the same getAppointmentId value.
        if (chatParams.isRoundsOrder()) {
            request.orderId = chatParams.getAppointmentId();
        } else {
            request.appointmentId = chatParams.getAppointmentId();
        }
        request.execute();
    }

    /**
     * 最新一页消息，再加上登录后收到的本群消息
     */
    private void loadMessages() {
        ChatHistoryRequest request = new ChatHistoryRequest(new ResultCallback<ChatMsgList>() {
            @Override
            public void onResult(ChatMsgList data, ResponseStatus status) {
                List<BaseGroupMessageInfo> page = new ArrayList<>();
                if (data != null && data.getChatMsgList() != null) {
                    for (ChatMsgInfo chatMsgInfo : data.getChatMsgList()) {
                        // Messages the converter returns null for are dropped from the page.
                        BaseGroupMessageInfo info = messageConverter.toGroupMessageInfo(chatMsgInfo);
                        if (info != null) {
                            // 服务器按时间倒序返回
                            page.add(0, info);
                        }
                    }
                }
                showMessages(page);
            }

            @Override
            public void onFailure(ResponseStatus status) {
                Logger.logE("ChatActivity", "history: " + status.getCode());
                // A failed history load still shows the received messages instead of leaving the
                // list blank.
                showMessages(new ArrayList<>());
            }
        });
        request.groupId = chatParams.getGroupId();
        // This screen always sends these same starting values with PAGE_SIZE; older history is
        // reached through the title bar's history screen.
        request.msgId = 0;
        request.insertDt = "";
        request.pageSize = PAGE_SIZE;
        request.execute();
    }

    private void showMessages(List<BaseGroupMessageInfo> page) {
        // The last element is the newest history message, because the page was reversed into
        // ascending order. Received messages with larger ids are appended after it. Example: page
        // ids 101 to 130 and received ids 129 and 131 give 101 to 131, each once. An empty page
        // uses 0, which keeps every received message with a positive id.
        long lastMsgId = page.isEmpty() ? 0 : page.get(page.size() - 1).getMsgId();
        messages.clear();
        messages.addAll(page);
        for (BaseGroupMessageInfo info : groupMessageManager.getReceivedMessages(chatParams.getGroupId())) {
            if (info.getMsgId() > lastMsgId) {
                messages.add(info);
            }
        }
        refreshMessages();
    }

    private void refreshMessages() {
        messageAdapter.setData(messages);
        emptyTextView.setVisibility(CollectionUtils.isEmpty(messages) ? View.VISIBLE : View.GONE);
        // Scrolls to the newest message; skipped when the list is empty, since there is no last
        // row to select.
        if (!messages.isEmpty()) {
            messageListView.setSelection(messages.size() - 1);
        }
    }

    @Override
    public void onSendGroupMsgStateChanged(int errId, BaseGroupMessageInfo baseGroupMessageInfo) {
    }

    @Override
    public void onReceiveNewGroupMessageStateChanged(BaseGroupMessageInfo baseGroupMessageInfo) {
        // Callbacks for other groups are ignored, because the manager reports every group's
        // messages to this listener.
        if (baseGroupMessageInfo.getGroupId() != chatParams.getGroupId()) {
            return;
        }
        // Appended without sorting, relying on arrival order to keep the list ascending.
        messages.add(baseGroupMessageInfo);
        refreshMessages();
    }

    @Override
    public void showBigPicture(View view, PictureGroupMessageInfo info) {
        ArrayList<String> urls = new ArrayList<>();
        // Builds the same URL as the adapter's thumbnail, so the browser opens the same file;
        // index 0 because exactly one URL is passed.
        urls.add(ServerConfig.getDfs3024Base() + info.getPictureName());
        BrowserPicEvent event = new BrowserPicEvent();
        event.setServerFilePaths(urls);
        event.setIndex(0);
        getNavigator().startBrowserPicActivity(event, 0);
    }

    private void onHistoryClick(View view) {
        HistoryMessageActivity.launch(this, chatParams.getAppointmentId(), chatParams.getGroupId());
    }

    /**
     * 进入视频房间：身份取本人在群中的角色
     */
    private void onRoomClick(View view) {
        // Role 1 is used when the current user is not among the loaded members, for example before
        // loadMembers has replied.
        int userType = 1;
        int userId = userSession.getUserId();
        for (MemberListInfo member : members) {
            if (member.getUserId() == userId) {
                userType = member.getRole();
                break;
            }
        }
        if (chatParams.isRoundsOrder()) {
            // A rounds order opens an order room and an appointment opens an appointment room.
            // Both use the same id value and pass the member role as both user-type arguments.
            getRoomNavigator().startOrderRoom(chatParams.getAppointmentId(), 0, userType, userType, false, false, 0);
        } else {
            getRoomNavigator().startAppointmentRoom(chatParams.getAppointmentId(), userType, userType, false, false, 0);
        }
    }

    private void onDetailClick(View view) {
        Intent intent = new Intent(this, RoundsDetailsActivity.class);
        // The appointment id is sent as the order id, the same way loadMembers queries rounds
        // orders.
        intent.putExtra("extra_data_key_order_id", chatParams.getAppointmentId());
        startActivity(intent);
    }
}
