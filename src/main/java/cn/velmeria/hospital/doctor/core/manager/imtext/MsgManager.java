/*
 * Receives inquiry chat messages from two sources, the WebSocket push and an offline sync request,
 * and turns each raw record into a MsgInfo that is stored through the DAO and announced to
 * registered MsgListener objects. Both sources pass through handleIncomingMsg, which fills in
 * sender, receiver and state and then chooses, by message type, among a timestamp update, a
 * recall, an insert and display only. SyncHelper keeps the highest seen message id per user in
 * shared preferences. The offline request resumes from that id, and its response carries the token
 * that opens the socket; a socket disconnect starts another sync. Inquiry details are served from
 * CacheManager first and refreshed from the server afterwards, while a sparse set of local ids
 * marks messages still being sent so that reloaded lists show them as pending.
 */
package cn.velmeria.hospital.doctor.core.manager.imtext;

import android.text.TextUtils;
import android.util.SparseBooleanArray;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.event.AppLoginEvent;
import cn.velmeria.hospital.doctor.core.entity.tw.InquiryInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.InquiryMsgInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgPayload;
import cn.velmeria.hospital.doctor.core.entity.tw.SyncOfflineMsgInfo;
import cn.velmeria.hospital.doctor.core.manager.common.WebSocketClient;
import cn.velmeria.utils.SpUtils;
import cn.velmeria.utils.StringUtils;

import app.consult.DataCallback;
import app.consult.InquiryConfigCache;
import app.consult.MsgPayloadCache;

import app.request.InquiryImInfoRequest;
import app.request.SyncOfflineMsgRequest;

import app.http.RequestCallback;
import app.http.ResponseStatus;

import app.message.send.MessageSendRegistry;

import cn.velmeria.hospital.doctor.core.manager.BaseManager;

import user.UserSession;

import cn.velmeria.hospital.doctor.core.manager.tw.cache.CacheManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The helper fields used by the message, sync and inquiry paths are assigned only in
 * onManagerCreate, so it must run before those paths are used.
 */
public class MsgManager extends BaseManager {
    public static final String TAG = "c";

    /**
     * Read for the login state in onManagerCreate and copied into userId each time startSync
     * begins a sync.
     */
    @AppApplication.Inject
    private UserSession accountManager;
    private InquirySmsDao smsDao;
    private MsgNotifier notifier;
    private MessageSendRegistry taskRunner;
    private SmsSessionManager msgCache;
    private InquiryConfigCache imTxSync;
    private VoicePlayer msgStore;
    private SyncHelper syncManager;
    private MsgPayloadCache localStore;
    private CacheManager inquiryFetcher;

    /**
     * Stays 0 until the first startSync. The max-id preference key and every sender and receiver
     * decision in handleIncomingMsg read it.
     */
    private int userId;
    /**
     * dispatchMsg and notifyListeners iterate over a copy of this list, so a listener may add or
     * remove listeners inside its callback without a ConcurrentModificationException.
     */
    private List<MsgListener> listeners = new ArrayList<>();

    /**
     * 初始化
     */
    @Override
    public void onManagerCreate(AppApplication application) {
        msgCache = new SmsSessionManager(this);
        taskRunner = new MessageSendRegistry();
        smsDao = new InquirySmsDao(this);
        // The SyncHelper and MsgNotifier constructors each add a MsgListener to this manager. The
        // list is already initialised at its declaration, so both are registered before the socket
        // listener or the login subscription can deliver a message.
        syncManager = new SyncHelper();
        msgStore = new VoicePlayer();
        msgStore = new VoicePlayer();
        localStore = new MsgPayloadCache();
        inquiryFetcher = new CacheManager();
        imTxSync = new InquiryConfigCache(this);

        notifier = new MsgNotifier(this);

        Logger.I("tag_common", TAG + "#onManagerCreate()");

        // Installed only after all helpers exist, because onMessage and onDisconnect reach smsDao,
        // syncManager and imTxSync.
        WebSocketClient webSocketClient = getManager(WebSocketClient.class);
        webSocketClient.setListener(new WebSocketClient.ConnectionListener() {
            @Override
            public void onMessage(String payloadJson) {
                // 新消息：与离线消息同样处理，报告消息（类型 5）的发送时间加 1
                try {
                    JSONObject json = new JSONObject(payloadJson);
                    int msgType = json.getInt("_msgType");
                    long insertDt = json.getLong("_sendDT");
                    if (msgType == 5) {
                        insertDt = insertDt + 1;
                    }
                    // A missing key or malformed JSON, here or inside handleIncomingMsg, prints
                    // the trace and drops this message. The last argument is false for pushed
                    // messages and true in offline sync, and MsgNotifier plays no alert when it is
                    // true.
                    handleIncomingMsg(json.getInt("_senderID"), msgType, json.getLong("_msgID"), insertDt,
                            new MsgPayload(json.getString("_msgContent")), false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDisconnect() {
                // 连接断开或出错，同步一次离线消息
                syncOfflineImgTxMsg();
            }
        });

        // 登录后同步离线消息并连接 WebSocket；已登录时立即开始
        EventBus.getDefault().register(this);
        if (accountManager.isLogin()) {
            syncOfflineImgTxMsg();
        }
    }

    /**
     * Every successful login of the session starts an offline sync, which also opens the socket.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppLogin(AppLoginEvent event) {
        // Runs on the main thread. If a sync is already in flight, startSync ignores this call.
        syncOfflineImgTxMsg();
    }

    /**
     * 同步离线图文消息
     */
    public void syncOfflineImgTxMsg() {
        Logger.I("tag_common", TAG + "#syncOfflineImgTxMsg()");
        // startSync returns at once while a sync is running, but imTxSync.refresh runs on every
        // call.
        syncManager.startSync();
        imTxSync.refresh();
    }

    /**
     * Builds the ResponseStatus for results produced locally: code 0 with "success" for a parsed
     * cache or response, and -102 when JSON parsing fails.
     */
    private ResponseStatus createResult(int code, String message) {
        ResponseStatus info = new ResponseStatus();
        info.setMessage(message);
        info.setCode(code);
        return info;
    }

    /**
     * 获取消息内容的概要信息
     */
    public static String getMsgSummary(MsgInfo msgInfo) {
        // Returns an empty string for a null message. A recalled message (isr equal to 1) takes
        // priority over every type.
        String result = "";
        if (msgInfo == null) {
            return result;
        }

        // 收回和被收回
        if (msgInfo.getMsgPayload().getInt("isr") == 1) {
            // If aid equals the sender id, the opposite-party recall text is chosen; any other aid
            // gives the self recall text.
            if (msgInfo.getMsgPayload().getInt("aid") == msgInfo.getSenderId()) {
                result = AppApplication.getInstance().getString(R.string.msg_recall_opposite);
            } else {
                result = AppApplication.getInstance().getString(R.string.msg_recall_self);
            }
            return result;
        }

        // Types 1, 100 and 104 show the raw ct text. Type 5 picks a report label by rt, and an rt
        // other than 1, 2 or 3 leaves the empty string. Any type not listed gets the
        // unknown-content text.
        switch (msgInfo.getMsgType()) {
            case 1:
            case 100:
            case 104:
                result = msgInfo.getMsgPayload().getString("ct");
                break;
            case 2:
                result = AppApplication.getInstance().getString(R.string.msg_type_content_img);
                break;
            case 10:
                result = AppApplication.getInstance().getString(R.string.msg_type_content_audio);
                break;
            case 3:
                result = AppApplication.getInstance().getString(R.string.msg_type_content_video);
                break;
            case 4:
                // Types 4 and 8 share the card string but fill it from different payload keys: cdn
                // here, and t for type 8.
                result = AppApplication.getInstance().getString(R.string.msg_type_content_card, msgInfo.getMsgPayload().getString("cdn"));
                break;
            case 5:
                switch (msgInfo.getMsgPayload().getInt("rt")) {
                    case 2:
                        result = AppApplication.getInstance().getString(R.string.msg_check_report);
                        break;
                    case 1:
                        result = AppApplication.getInstance().getString(R.string.msg_inspect_report);
                        break;
                    case 3:
                        result = AppApplication.getInstance().getString(R.string.msg_examination_report);
                        break;
                }
                break;
            case 6:
                result = AppApplication.getInstance().getString(R.string.msg_you_start_inquiry);
                break;
            case 108: {
                result = AppApplication.getInstance().getString(R.string.msg_prescription_report, msgInfo.getMsgPayload().getString("pt"));
                break;
            }
            case 8: {
                result = AppApplication.getInstance().getString(R.string.msg_type_content_card, msgInfo.getMsgPayload().getString("t"));
                break;
            }
            case 7: {
                result = msgInfo.getMsgPayload().getString("dct");
                break;
            }
            case 102: {
                result = AppApplication.getInstance().getString(R.string.msg_type_content_stop);
                break;
            }
            case 101: {
                result = msgInfo.getMsgPayload().getString("cond");
                break;
            }
            default: {
                result = AppApplication.getInstance().getString(R.string.msg_type_content_unknown);
            }
        }
        return result;
    }

    /**
     * 从服务器获取问诊信息
     */
    private void fetchInquiry(final String inquiryId, final RequestCallback<InquiryInfo> listener) {
        // The raw response is cached before the listener is checked, so a call with a null
        // listener only refreshes the cache. A parse failure reports -102, and a request error
        // passes the server status through unchanged.
        new InquiryImInfoRequest(inquiryId, new RequestCallback<String>() {
            @Override
            public void onSuccess(String payloadJson, ResponseStatus info) {
                inquiryFetcher.putCache(inquiryId, payloadJson, null);
                if (listener == null) return;
                try {
                    JSONObject payload = new JSONObject(payloadJson);
                    InquiryInfo inquiryInfo = JsonHelper.toObject(payload, InquiryInfo.class);
                    listener.onSuccess(inquiryInfo, createResult(0, "success"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onError(createResult(-102, "json 解析失败"));
                }
            }

            @Override
            public void onError(ResponseStatus info) {
                if (listener == null) return;
                listener.onError(info);
            }

            @Override
            public void onFinish() {
            }
        }).execute();
    }

    /**
     * 从服务器获取问诊信息
     */
    private void fetchInquiryPaged(final String inquiryId, int page, final RequestCallback<InquiryInfo> listener) {
        // Works like fetchInquiry but sends the page number. The response is cached under the
        // inquiry id alone, so the cache holds whichever page was fetched last.
        new InquiryImInfoRequest(inquiryId, page, new RequestCallback<String>() {
            @Override
            public void onSuccess(String payloadJson, ResponseStatus info) {
                inquiryFetcher.putCache(inquiryId, payloadJson, null);
                if (listener == null) return;
                try {
                    JSONObject payload = new JSONObject(payloadJson);
                    InquiryInfo inquiryInfo = JsonHelper.toObject(payload, InquiryInfo.class);
                    listener.onSuccess(inquiryInfo, createResult(0, "success"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onError(createResult(-102, "json 解析失败"));
                }
            }

            @Override
            public void onError(ResponseStatus info) {
                if (listener == null) return;
                listener.onError(info);
            }

            @Override
            public void onFinish() {
            }
        }).execute();
    }

    /**
     * Told when syncing starts and again when it finishes. It takes no arguments, so listeners
     * read state themselves.
     */
    public static interface SyncListener {
        void onChanged();
    }

    /**
     * errCode 0 means success. Other codes come from the server response or request error.
     */
    public static interface SyncCallback {
        void onResult(int errCode);
    }

    public VoicePlayer getMsgStore() {
        return msgStore;
    }

    /**
     * An inner class, so it can read userId and call handleIncomingMsg and getManager on the outer
     * manager. The persisted max message id is the point from which each offline sync resumes.
     */
    public class SyncHelper {

        /**
         * True from startSync until onSyncFinished. While it is set, further startSync calls do
         * nothing.
         */
        private boolean syncing = false;
        private String socketToken = "";
        private List<SyncListener> syncListeners = new ArrayList<>();

        private SyncHelper() {
            // Keeps the resume point current from live traffic. The user's own messages count once
            // they reach state 3, which handleIncomingMsg gives to own messages; other senders'
            // messages count as soon as they are notified. Only a larger id is stored: with 120
            // saved, a notified id of 118 leaves 120.
            MsgManager.this.addListener(new MsgListener.MsgListenerAdapter() {
                @Override
                public void onMsgDispatched(MsgInfo msgInfo) {
                    // 如果是自己的消息，则更新消息号ID
                    if (msgInfo.getSenderId() == MsgManager.this.getUserId()) {
                        // 消息正常, 更新消息号ID
                        if (msgInfo.getState() == 3) {
                            long msgId = msgInfo.getMsgId();
                            if (msgId > getMaxMsgId()) {
                                saveMaxMsgId(msgId);
                            }
                        }
                    }
                }

                @Override
                public void onMsgNotified(MsgInfo msgInfo, boolean isMsgLiveSync) {
                    if (msgInfo.getSenderId() != MsgManager.this.getUserId()) {
                        long msgId = msgInfo.getMsgId();
                        if (msgId > getMaxMsgId()) {
                            saveMaxMsgId(msgId);
                        }
                    }
                }
            });
        }

        public void startSync() {
            if (syncing) return;
            // Refreshing userId here means a login as another user switches the preference key
            // before the request is built.
            userId = accountManager.getSession().getUserId();
            syncing = true;
            notifySyncListeners();
            sync(new SyncCallback() {
                @Override
                public void onResult(int errCode) {
                    onSyncFinished(errCode);
                }
            });
        }

        /**
         * The need-sync flag is cleared only for 0 and -1002; any other code leaves it as it was.
         * Listeners hear of the end of the sync in every case.
         */
        private void onSyncFinished(int errCode) {
            syncing = false;
            // 消息同步成功
            if (errCode == 0) {
                saveNeedSync(false);
            }
            // 消息同步失败 缓存正在连接中
            if (errCode == -1002) {
                saveNeedSync(false);
            }
            notifySyncListeners();
        }

        /**
         * 建立WebSocket连接
         *
         * @param socketToken 用于连接 WebSocket 的令牌
         */
        private void connectWebSocket(String socketToken) {
            Logger.I("tag_common", TAG + "#connectWebSocket()");
            // The token is stored even when it is empty; an empty token simply leaves the socket
            // unopened.
            this.socketToken = socketToken;
            if (StringUtils.isEmpty(this.socketToken)) {
                return;
            }

            try {
                // A failure to connect is printed and swallowed, so the sync result is unaffected.
                getManager(WebSocketClient.class).connect(this.socketToken);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Requests this user's messages after the stored max id. On a first run the id is 0, so
         * the request starts from 0.
         */
        private void syncFromServer(SyncCallback callback, int errCode, String errMsg) {
            long minMsgId = getMaxMsgId();
            new SyncOfflineMsgRequest(minMsgId, getUserId(), new RequestCallback<SyncOfflineMsgInfo>() {
                @Override
                public void onSuccess(SyncOfflineMsgInfo syncInfo, ResponseStatus info) {
                    // The socket is connected with the returned token before the result code is
                    // checked, so a non-zero code still opens the socket.
                    connectWebSocket(info.getSocketToken());

                    if (info.getCode() != 0) {
                        callback.onResult(info.getCode());
                        return;
                    }
                    // The callback runs before the messages are processed, so syncing is already
                    // false and listeners already notified while the records are being stored.
                    callback.onResult(0);

                    if (syncInfo.getInquiryMsgInfos().size() == 0) {
                        return;
                    }
                    // 处理离线消息
                    List<InquiryMsgInfo> infos = syncInfo.getInquiryMsgInfos();
                    // JSON errors are caught per record, so one bad record does not stop the rest.
                    for (InquiryMsgInfo inquiryMsgInfo : infos) {
                        try {
                            /**
                             * 判断服务端的离线消息是否是报告
                             * 如果是，发送插入时间 + 1;
                             * 如果是其他类型的消息，发送的插入时间不用增加
                             */
                            long insertDt = inquiryMsgInfo.getSendDt();
                            if (inquiryMsgInfo.getMsgType() == 5) {
                                insertDt = insertDt + 1;
                            }
                            handleIncomingMsg(inquiryMsgInfo.getSenderId(),
                                    inquiryMsgInfo.getMsgType(),
                                    inquiryMsgInfo.getMsgId(),
                                    insertDt,
                                    new MsgPayload(inquiryMsgInfo.getMsgContent()), true);
                        } catch (org.json.JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // 保存当前本地最大消息号
                    saveMaxMsgId(infos.get(infos.size() - 1).getMsgId());
                }

                @Override
                public void onError(ResponseStatus info) {
                    // On failure the callback runs before the socket attempt, the reverse of the
                    // success path.
                    callback.onResult(info.getCode());
                    connectWebSocket(info.getSocketToken());
                }

                @Override
                public void onFinish() {
                }
            }).execute();
        }

        private void sync(final SyncCallback callback) {
            Logger.I("tag_common", TAG + "#sync()");
            // Goes through the DAO's max-id lookup first; syncFromServer then reads the resume
            // point from preferences.
            smsDao.getMaxMsgId(getUserId() + "", (errCode, errMsg) -> syncFromServer(callback, errCode, errMsg));
        }

        /**
         * 获取本地消息最大ID
         */
        private long getMaxMsgId() {
            // Uses the max_msg_id preferences file keyed by the user id as a string. It returns 0
            // when nothing is saved, so a new user syncs from the beginning.
            SpUtils spUtils = SpUtils.getInstance("max_msg_id");
            return spUtils.getLong(getUserId() + "", 0L);
        }

        /**
         * 保存本地消息最大ID
         */
        private void saveMaxMsgId(long maxMsgId) {
            Logger.I("tag_common", TAG + "#保存本地最大消息ID: key = " + getUserId() + " max msg id = " + maxMsgId);
            SpUtils spUtils = SpUtils.getInstance("max_msg_id");
            spUtils.putLong(getUserId() + "", maxMsgId);
        }

        private void saveNeedSync(boolean isNeedSync) {
            SpUtils spUtils = SpUtils.getInstance("max_msg_id");
            // Stored as the string "true" or "false" under a fixed key in the same file, shared by
            // all users.
            spUtils.putString("KEY_MSG_IS_NEED_SYNC", isNeedSync + "");
        }

        private void notifySyncListeners() {
            for (SyncListener listener : syncListeners) {
                listener.onChanged();
            }
        }
    }

    /**
     * State 1 means sending: the local id is recorded so that loadMsgList can show state 1 again
     * on reload, and any other state clears the record. Each listener receives a new MsgInfo built
     * from the given one.
     */
    public void dispatchMsg(MsgInfo msgInfo) {
        // 记录消息发送中状态
        if (msgInfo.getState() == 1) {
            markPending(msgInfo.getLocalId());
        } else {
            // 清除记录
            if (isPending(msgInfo.getLocalId())) {
                unmarkPending(msgInfo.getLocalId());
            }
        }

        List<MsgListener> listeners_copy = new ArrayList<>(listeners);
        for (MsgListener listener : listeners_copy) {
            listener.onMsgDispatched(new MsgInfo(msgInfo));
        }
    }

    /**
     * eventId is the sender id from the socket or offline record, and 0 marks a message whose
     * sender must be worked out from the payload.
     */
    private void handleIncomingMsg(final int eventId,
                                   final int msgType,
                                   final long msgId,
                                   final long insertDt,
                                   MsgPayload payload,
                                   final boolean isMsgLiveSync) throws org.json.JSONException {
        // 忽略其他状态通知
        if (msgType == 103 || msgType == 100) {
            return;
        }
        final MsgInfo msgInfo = new MsgInfo();
        msgInfo.setSenderId(eventId);
        msgInfo.setInquiryId(payload.getString("iid"));
        msgInfo.setMsgPayload(payload);
        msgInfo.setInsertDt(insertDt);
        msgInfo.setMsgType(msgType);
        msgInfo.setMsgId(msgId);
        // 处理医技信息eventId = 0;
        if (eventId == 0) {
            // A sender-0 message of type 108 is attributed to the current user; any other sender-0
            // message takes its sender from aid.
            if (msgInfo.getMsgType() == 108)
                msgInfo.setSenderId(getUserId());
            else msgInfo.setSenderId(msgInfo.getMsgPayload().getInt("aid"));
        }
        // This tests the adjusted sender, so an eventId-0 message whose sender was set to the
        // current user is treated as sent by the current user.
        if (msgInfo.getSenderId() == getUserId()) {
            // For example, with userId 7, eventId 0 and type 108, the sender becomes 7, the
            // receiver is aid and the state is 3. A message from anyone else gets receiver 7 and
            // state 100.
            msgInfo.setReceiverId(msgInfo.getMsgPayload().getInt("aid"));
            msgInfo.setState(3);
        } else {
            msgInfo.setReceiverId(getUserId());
            msgInfo.setState(100);
        }
        // 处理系统提醒,只展示，不持久化
        if (msgType == 196) {
            notifyListeners(msgInfo, isMsgLiveSync);
            return;
        }
        // Type 105 updates a stored message from the payload and dispatches the result. Type 107
        // recalls the message named by rmid. Every other type is inserted and then notified once
        // it has a local id.
        if (isStatusMsg(msgInfo)) {
            smsDao.updateTimestamp(msgInfo.getMsgPayload(), (errCode, updatedMsg) -> onRecallDispatched(errCode, updatedMsg));
        } else if (isRecallMsg(msgInfo)) {
            recallMsg(payload.getLong("rmid"));
        } else {
            smsDao.insert(msgInfo, (errCode, newLocalId) -> onLocalIdAssigned(msgInfo, isMsgLiveSync, errCode, newLocalId));
        }
        // Type 108 also falls into the insert branch, so it is notified after the insert and
        // dispatched again after this payload update.
        if (isPrescriptionMsg(msgInfo)) {
            smsDao.updatePayload(msgInfo, (errCode, updatedMsg) -> onLabelDispatched(errCode, updatedMsg));
        }
    }

    private void onRecallDispatched(int errCode, MsgInfo msgInfo) {
        // A failed update is dropped without any callback; only errCode 0 dispatches.
        if (errCode == 0) {
            dispatchMsg(msgInfo);
        }
    }

    private void onLocalIdAssigned(MsgInfo msgInfo, boolean isMsgLiveSync, int errCode, Integer newLocalId) {
        // A negative local id is treated as a failed insert, and nothing is notified.
        if (errCode == 0 && newLocalId >= 0) {
            msgInfo.setLocalId(newLocalId);
            notifyListeners(msgInfo, isMsgLiveSync);
        }
    }

    private void onLabelDispatched(int errCode, MsgInfo msgInfo) {
        if (errCode == 0) {
            dispatchMsg(msgInfo);
        }
    }

    private boolean isStatusMsg(MsgInfo msgInfo) {
        return msgInfo.getMsgType() == 105;
    }

    private boolean isRecallMsg(MsgInfo msgInfo) {
        return msgInfo.getMsgType() == 107;
    }

    private boolean isPrescriptionMsg(MsgInfo msgInfo) {
        return msgInfo.getMsgType() == 108;
    }

    public void recallMsg(long msgId) {
        // Recall goes through markRead with the recalled message id; the returned MsgInfo is
        // dispatched when errCode is 0.
        smsDao.markRead(msgId, (errCode, msgInfo) -> onMsgFetched(errCode, msgInfo));
    }

    private void onMsgFetched(int errCode, MsgInfo msgInfo) {
        if (errCode == 0) {
            dispatchMsg(msgInfo);
        }
    }

    /**
     * Cache first. A parsable cached payload is returned at once, and a fetch with a null listener
     * then refreshes the cache quietly. An empty or unparsable cache falls through to a fetch that
     * reports to the listener.
     */
    private void handleInquiryPayload(final RequestCallback listener, final String inquiryId, String cacheJson, String payloadJson) {
        if (!TextUtils.isEmpty(payloadJson)) {
            try {
                InquiryInfo inquiryInfo = JsonHelper.toObject(new JSONObject(payloadJson), InquiryInfo.class);
                listener.onSuccess(inquiryInfo, createResult(0, "success"));
                fetchInquiry(inquiryId, null);
            } catch (JSONException e) {
                e.printStackTrace();
                fetchInquiry(inquiryId, listener);
            }
        } else {
            fetchInquiry(inquiryId, listener);
        }
    }

    /**
     * The paged form of handleInquiryPayload. The page is passed on to both the background refresh
     * and the fallback fetch.
     */
    private void handleInquiryPayloadPaged(final RequestCallback listener, final String inquiryId, int page, String cacheJson, String payloadJson) {
        if (!TextUtils.isEmpty(payloadJson)) {
            try {
                InquiryInfo inquiryInfo = JsonHelper.toObject(new JSONObject(payloadJson), InquiryInfo.class);
                listener.onSuccess(inquiryInfo, createResult(0, "success"));
                fetchInquiryPaged(inquiryId, page, null);
            } catch (JSONException e) {
                e.printStackTrace();
                fetchInquiryPaged(inquiryId, page, listener);
            }
        } else {
            fetchInquiryPaged(inquiryId, page, listener);
        }
    }

    /**
     * Always consults the cache first. The listener may therefore receive cached data while a
     * newer server copy is still being fetched.
     */
    public void fetchInquiryOnly(final String inquiryId, final RequestCallback<InquiryInfo> listener) {
        inquiryFetcher.getCache(inquiryId, (cacheJson, payloadJson) -> handleInquiryPayload(listener, inquiryId, cacheJson, payloadJson));
    }

    public void fetchInquiryForce(final String inquiryId, boolean forceUpdate, final RequestCallback<InquiryInfo> listener) {
        // forceUpdate skips the cache and waits for the server. The response still overwrites the
        // cache entry.
        if (forceUpdate) {
            fetchInquiry(inquiryId, listener);
        } else {
            inquiryFetcher.getCache(inquiryId, (cacheJson, payloadJson) -> handleInquiryPayloadRetry(listener, inquiryId, cacheJson, payloadJson));
        }
    }

    private void handleInquiryPayloadRetry(final RequestCallback listener, final String inquiryId, String cacheJson, String payloadJson) {
        // Same branching as handleInquiryPayload: a cache hit answers at once and refreshes
        // quietly, and a miss or parse error waits for the server.
        if (!TextUtils.isEmpty(payloadJson)) {
            try {
                InquiryInfo inquiryInfo = JsonHelper.toObject(new JSONObject(payloadJson), InquiryInfo.class);
                listener.onSuccess(inquiryInfo, createResult(0, "success"));
                fetchInquiry(inquiryId, null);
            } catch (JSONException e) {
                e.printStackTrace();
                fetchInquiry(inquiryId, listener);
            }
        } else {
            fetchInquiry(inquiryId, listener);
        }
    }

    public void fetchInquiryAt(final String inquiryId, int page, boolean forceUpdate, final RequestCallback<InquiryInfo> listener) {
        // With forceUpdate false, the cache is read by inquiry id only, so the entry found may
        // come from a different page.
        if (forceUpdate) {
            fetchInquiryPaged(inquiryId, page, listener);
        } else {
            inquiryFetcher.getCache(inquiryId, (cacheJson, payloadJson) -> handleInquiryPayloadPaged(listener, inquiryId, page, cacheJson, payloadJson));
        }
    }

    private void onMsgListLoaded(final DataCallback<List<MsgInfo>> listener, int errCode, List<MsgInfo> msgs) {
        // Messages still marked pending by dispatchMsg are shown with state 1 whatever state was
        // loaded. A null list is passed on unchanged.
        if (msgs != null) {
            for (MsgInfo msgInfo : msgs) {
                if (isPending(msgInfo.getLocalId())) {
                    msgInfo.setState(1);
                }
            }
        }
        listener.onResult(errCode, msgs);
    }

    public void loadMsgList(String msgId, final DataCallback<List<MsgInfo>> listener) {
        // The argument is passed to the DAO as the inquiry id.
        smsDao.listByInquiryId(msgId, (errCode, data) -> onMsgListLoaded(listener, errCode, data));
    }

    public InquirySmsDao getSmsDao() {
        return smsDao;
    }

    public MsgPayloadCache getLocalStore() {
        return localStore;
    }

    public MsgNotifier getNotifier() {
        return notifier;
    }

    public MessageSendRegistry getTaskRunner() {
        return taskRunner;
    }

    public SmsSessionManager getMsgCache() {
        return msgCache;
    }

    public void addListener(MsgListener listener) {
        listeners.add(listener);
    }

    public void removeListener(MsgListener listener) {
        listeners.remove(listener);
    }

    public void notifyListeners(MsgInfo msg, boolean isMsgLiveSync) {
        List<MsgListener> listeners_copy = new ArrayList<>(listeners);
        for (MsgListener listener : listeners_copy) {
            listener.onMsgNotified(msg, isMsgLiveSync);
        }
    }

    /**
     * Keys are local ids, and only their presence matters. dispatchMsg adds a key for state 1 and
     * removes it for any other state.
     */
    private SparseBooleanArray pendingMsgIds = new SparseBooleanArray();

    private void markPending(int localId) {
        pendingMsgIds.put(localId, true);
    }

    private void unmarkPending(int localId) {
        pendingMsgIds.delete(localId);
    }

    private boolean isPending(int localId) {
        // Tests for the key being present rather than reading the stored boolean.
        return pendingMsgIds.indexOfKey(localId) >= 0;
    }

    public InquiryConfigCache getImTxSync() {
        return imTxSync;
    }

    public int getUserId() {
        return userId;
    }
}
