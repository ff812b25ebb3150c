/*
 * Receives chat messages from a WebSocket listener or from an offline-sync request, turns each
 * into a MsgInfo, and stores or updates it through MsgDatabaseOperator. It then passes the result
 * to every registered OnMsgListener. onManagerCreate builds the helper objects and hooks the
 * WebSocket callbacks, and a socket error marks a sync as needed and starts OfflineMsgSyncer.
 * While the persisted need-sync flag is set, live frames are dropped, so the sync request is the
 * only way messages arrive until it finishes with an accepted code; its response also supplies the
 * WebSocket URL to connect to. uid is assigned only when a sync starts, so resolving sender and
 * receiver depends on a sync having run first. Inquiry details are read from CacheManager first
 * and refreshed from the network behind the cached answer.
 */
package cn.velmeria.hospital.doctor.core.manager.tw;

import android.text.TextUtils;
import android.util.SparseBooleanArray;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.tw.InquiryInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.InquiryMsgInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgPayload;
import cn.velmeria.hospital.doctor.core.entity.tw.SyncOfflineMsgInfo;
import cn.velmeria.hospital.doctor.core.manager.BaseManager;
import cn.velmeria.hospital.doctor.core.manager.common.WSMamager;
import cn.velmeria.hospital.doctor.core.manager.tw.cache.CacheManager;
import user.UserSession;
import cn.velmeria.hospital.doctor.core.requests.BaseResult;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.core.requests.tw.inquiry.GetMsgInquiryInfoRequester;
import cn.velmeria.hospital.doctor.core.requests.tw.inquiry.SyncOfflineMsgRequester;
import cn.velmeria.hospital.doctor.ui.tw.msg.sender.MsgSenderHelper;
import cn.velmeria.utils.SpUtils;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息管理器：负责消息的接收，解析，发送，存储，UI事件通知。
 */
public class MsgManager extends BaseManager {
    public static final String TAG = "MsgManager";

    /**
     * Helper objects built in onManagerCreate; they stay null until then, so the getters below
     * return null if called earlier.
     */
    private MsgSessionManager msgSessionManager;
    private MsgSenderHelper msgSenderHelper;
    private MsgDatabaseOperator msgDatabaseOperator;
    private MsgAudioManager msgAudioManager;
    private MsgLongTextManager msgLongTextManager;
    private OfflineMsgSyncer offlineMsgSyncer;
    private CacheManager cacheManager;
    private SettingManager settingManager;
    private MsgNotification msgNotification;
    /**
     * Read only in OfflineMsgSyncer.startSync to fetch the current user id into uid.
     */
    @AppApplication.Manager
    private UserSession mUserInfoManager;

    /**
     * 当前登陆的用户id
     */
    private int uid;

    /**
     * 消息状态改变的回调
     */
    private List<OnMsgListener> onMsgListenerList = new ArrayList<>();

    /**
     * 存放正在发送中的消息的集合
     */
    private SparseBooleanArray sendingMsgs = new SparseBooleanArray();

    @Override
    public void onManagerCreate(AppApplication application) {
        // MsgSessionManager, MsgDatabaseOperator, SettingManager and MsgNotification receive this
        // manager, so they can call back into it.
        msgSessionManager = new MsgSessionManager(this);
        msgSenderHelper = new MsgSenderHelper();
        msgDatabaseOperator = new MsgDatabaseOperator(this);
        // The syncer's constructor registers a listener on onMsgListenerList, which exists already
        // as a field initializer, so it sees every later new-message and change notification.
        offlineMsgSyncer = new OfflineMsgSyncer();
        msgAudioManager = new MsgAudioManager();
        msgAudioManager = new MsgAudioManager();
        msgLongTextManager = new MsgLongTextManager();
        cacheManager = new CacheManager();
        settingManager = new SettingManager(this);
        msgNotification = new MsgNotification(this);
        Logger.I("tag_common", TAG + "#onManagerCreate()");

        // Sets this manager as the WSMamager's connect listener; each text frame is parsed as JSON
        // and routed through onReceiveSms.
        getManager(WSMamager.class).setOnWSConnectlistener(new WSMamager.OnWSConnectlistener() {
            @Override
            public void onMessage(String message) {
                Logger.I("tag_common", TAG + "#onMessage()" + message);
                try {
                    // A frame that is not valid JSON, or lacks a required key, throws
                    // JSONException; it is only printed, and that message is lost.
                    onReceiveSms(new JSONObject(message));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError() {
                Logger.I("tag_common", TAG + "#WebSocket 连接出错 onError()");
                //WebSocket连接出错了,需要进行一次离线消息同步
                offlineMsgSyncer.setNeedSync(true);
                syncOfflineImgTxMsg();
            }
        });
    }

    /**
     * 添加消息监听器
     */
    public void addOnMsgListener(OnMsgListener onMsgListener) {
        // Duplicates are not filtered, so adding the same listener twice delivers each event to it
        // twice.
        onMsgListenerList.add(onMsgListener);
    }

    /**
     * 删除消息状态的监听器
     */
    public void removeOnMsgListener(OnMsgListener onMsgListener) {
        // List.remove drops only the first matching entry, so a listener added twice must be
        // removed twice.
        onMsgListenerList.remove(onMsgListener);
    }

    /**
     * 获取负责会话列表逻辑的manager
     */
    public MsgSessionManager getMsgSessionManager() {
        return msgSessionManager;
    }


    /**
     * 获取语音相关的manager
     */
    public MsgAudioManager getMsgAudioManager() {
        return msgAudioManager;
    }

    /**
     * 获取长文字的管理类
     */
    public MsgLongTextManager getMsgLongTextManager() {
        return msgLongTextManager;
    }

    public SettingManager getSettingManager() {
        return settingManager;
    }

    /**
     * Returns 0 until OfflineMsgSyncer.startSync has run, because that is the only place uid is
     * assigned.
     */
    public int getUid() {
        return uid;
    }

    public MsgNotification getMsgNotification() {
        return msgNotification;
    }

    /**
     * 新消息的通知
     *
     * @param jsonObject json格式的消息数据
     */
    private void onReceiveSms(JSONObject jsonObject) throws JSONException {
        //是否需要同步离线消息
        if (offlineMsgSyncer.isNeedSync()) {
            // startSync returns at once while a sync is running, so calling it for every frame
            // that arrives during a sync starts no extra request.
            syncOfflineImgTxMsg();
            //需要同步离线消息时丢弃该条新消息，由离线同步获取
            return;
        }
        // getInt and getLong throw JSONException on a missing key; the exception goes up to the
        // onMessage catch.
        int senderId = jsonObject.getInt("_senderID");
        int msgType = jsonObject.getInt("_msgType");
        long msgId = jsonObject.getLong("_msgID");
        long insertDt = jsonObject.getLong("_sendDT");
        // Adds one to the send time for type 5, as the offline path does, so both routes store the
        // same insert time; for example, _sendDT 1000 is stored as 1001.
        if (msgType == 5) {
            insertDt += 1;
        }
        String msgContent = jsonObject.getString("_msgContent");
        MsgPayload msgPayload = new MsgPayload(msgContent);
        Logger.logI("tag_common", TAG + msgType + " ---> " + jsonObject.toString());
        // false marks a live message; the offline path passes true, and listeners receive this
        // flag unchanged.
        onNewSms(senderId, msgType, msgId, insertDt, msgPayload, false);
    }

    /**
     * 收到新消息
     *
     * @param senderId        发送者ID
     * @param msgType         消息类型
     * @param msgId           消息id
     * @param sendDt          服务器生成的消息发送时间
     * @param msgPayload      MsgPayload 消息内容
     * @param isOfflineSms    是否是离线消息
     */
    private void onNewSms(int senderId, int msgType, long msgId, long sendDt, MsgPayload msgPayload, final boolean isOfflineSms) throws JSONException {
        // These two types return before any MsgInfo is built, so they are neither stored nor sent
        // to listeners.
        if (msgType == 103 || msgType == 100) {
            //不需要处理的消息
            return;
        }

        final MsgInfo msgInfo = new MsgInfo();
        msgInfo.setSenderId(senderId);
        msgInfo.setInquiryId(msgPayload.getString("iid"));
        msgInfo.setMsgPayload(msgPayload);
        msgInfo.setInsertDt(sendDt);
        msgInfo.setMsgType(msgType);
        msgInfo.setMsgId(msgId);

        // aid is read before the sender is resolved because it serves both as the fallback sender
        // and as the receiver when the current user is the sender.
        int aid = msgInfo.getMsgPayload().getInt("aid");

        //senderId为0时使用msg_payload里面的aid
        if (senderId == 0) {
            if (msgInfo.getMsgType() == 108) {
                //处方消息的senderId固定为当前用户ID
                msgInfo.setSenderId(getUid());
            } else {
                // Example with uid 7: sender 0, type 1 and aid 42 give sender 42; sender 0 and
                // type 108 give sender 7.
                msgInfo.setSenderId(aid);
            }
        }

        // This compares the sender set above, so a type 108 message that arrived with sender 0
        // is treated as sent by the current uid.
        if (msgInfo.getSenderId() == getUid()) {
            // Outgoing: the peer is aid, and state 3 is the state the syncer's listener treats as
            // a completed send. Continuing the example, type 108 gets receiver 42 and state 3.
            msgInfo.setReceiverId(aid);
            msgInfo.setState(3);
        } else {
            // Incoming: the current user is the receiver and the state is 100; sender 42 in the
            // example gets receiver 7.
            msgInfo.setReceiverId(getUid());
            msgInfo.setState(100);
        }

        // Type 196 is never inserted, so listeners get it without a local database id.
        if (msgType == 196) {
            //该类型消息直接回调，不存数据库
            notifyOnNewMsg(msgInfo, isOfflineSms);
            return;
        }
        //转诊消息和收回消息是修改原来的消息
        if (isReferralStateInfo(msgInfo)) {
            //状态消息的更新
            msgDatabaseOperator.updateMsgReferralState(msgInfo.getMsgPayload(), new OnDataResultListener<MsgInfo>() {
                @Override
                public void onDataResult(int result, MsgInfo data) {
                    // Only a zero result notifies, and listeners get the updated record returned
                    // by the operator, not the incoming msgInfo.
                    if (result == 0) {
                        notifyOnMsgInfoChange(data);
                    }
                }
            });
        } else if (isReCallStateInfo(msgInfo)) {
            //收回消息需要更新消息
            updateRecallState(msgPayload.getLong("rmid"));
        } else {
            // Any type other than 105 and 107 is inserted as a new row. Listeners hear of it only
            // after the insert reports result 0 and a non-negative local id, so onNewMsg never
            // carries a message without its database id.
            msgDatabaseOperator.insertMsg(msgInfo, new OnDataResultListener<Integer>() {
                @Override
                public void onDataResult(int result, Integer resultLocalId) {
                    if (result == 0 && resultLocalId >= 0) {
                        //设置消息在数据库的id
                        msgInfo.setLocalId(resultLocalId);
                        // Passes the offline flag through, so listeners can tell synced history
                        // from live traffic.
                        notifyOnNewMsg(msgInfo, isOfflineSms);
                    }
                }
            });
        }
        // Checked apart from the branch above: a type 108 message is inserted as a new row and
        // also runs this state update. Listeners may therefore get both onNewMsg and
        // onMsgInfoChange for it, in whatever order the callbacks finish.
        if (isPrescriptionStateInfo(msgInfo)) {
            //状态消息的更新
            msgDatabaseOperator.updateMsgPrescriptionState(msgInfo, new OnDataResultListener<MsgInfo>() {
                @Override
                public void onDataResult(int result, MsgInfo data) {
                    if (result == 0) {
                        notifyOnMsgInfoChange(data);
                    }
                }
            });
        }
    }

    /**
     * 通知收到新消息
     *
     * @param msgInfo  消息
     */
    public void notifyOnNewMsg(MsgInfo msgInfo, boolean isOfflineMsg) {
        // Iterates over a copy, so a listener can add or remove listeners inside its callback
        // without a ConcurrentModificationException.
        List<OnMsgListener> currentList = new ArrayList<>(onMsgListenerList);
        for (OnMsgListener iter : currentList) {
            iter.onNewMsg(msgInfo, isOfflineMsg);
        }
    }

    public void notifyOnMsgInfoChange(MsgInfo msgInfo) {
        // State 1 is recorded in sendingMsgs by local id, so getMsgByInquiryId can restore state 1
        // on rows reloaded from the database; any other state clears the entry.
        if (msgInfo.getState() == 1) {
            setMsgSending(msgInfo.getLocalId());
        } else {
            if (isMsgSending(msgInfo.getLocalId())) {
                setMsgUnSending(msgInfo.getLocalId());
            }
        }

        List<OnMsgListener> currentList = new ArrayList<>(onMsgListenerList);
        for (OnMsgListener iter : currentList) {
            // Each listener receives its own MsgInfo built from the original through the copy
            // constructor.
            iter.onMsgInfoChange(new MsgInfo(msgInfo));
        }
    }

    /**
     * 更新消息收回的状态
     */
    public void updateRecallState(long msgId) {
        // The id here is the target message's id; the 107 branch of onNewSms takes it from the
        // rmid field of the payload. Listeners are notified only on result 0.
        msgDatabaseOperator.updateMsgRecalllState(msgId, new OnDataResultListener<MsgInfo>() {
            @Override
            public void onDataResult(int result, MsgInfo data) {
                if (result == 0) {
                    notifyOnMsgInfoChange(data);
                }
            }
        });
    }

    /**
     * 该消息是否在发送中
     */
    private boolean isMsgSending(int localMsgId) {
        // Tests for the key alone; the stored boolean is always true because setMsgSending is the
        // only writer.
        return sendingMsgs.indexOfKey(localMsgId) >= 0;

    }

    /**
     * 设置该消息id为发送中
     */
    private void setMsgSending(int localMsgId) {
        sendingMsgs.put(localMsgId, true);
    }

    /**
     * 从正在发送中数据里面移除
     */
    private void setMsgUnSending(int localMsgId) {
        sendingMsgs.delete(localMsgId);
    }

    /**
     * 是否是转诊消息
     */
    private boolean isReferralStateInfo(MsgInfo msgInfo) {
        return msgInfo.getMsgType() == 105;
    }

    /**
     * 是否消息收回消息
     */
    private boolean isReCallStateInfo(MsgInfo msgInfo) {
        //收回消息
        return msgInfo.getMsgType() == 107;
    }

    /**
     * 是否是处方消息
     */
    private boolean isPrescriptionStateInfo(MsgInfo msgInfo) {
        //处方消息
        return msgInfo.getMsgType() == 108;
    }

    /**
     * 获取离线消息
     */
    public void syncOfflineImgTxMsg() {
        // Called from the socket error path, from onReceiveSms while a sync is needed, and by
        // outside callers.
        Logger.I("tag_common", TAG + "#syncOfflineImgTxMsg()");
        offlineMsgSyncer.startSync();
        // The settings config is requested on every call, even when startSync returns early
        // because a sync is already running.
        settingManager.requestConfigsInfo();
    }

    public String getWebSocketUrl() {
        // Empty string until a sync response has supplied a URL.
        return offlineMsgSyncer.getWebSocketUrl();
    }

    /**
     * Inner, non-static class, so it reads and writes the enclosing uid, msgDatabaseOperator and
     * listener list directly. It keeps a need-sync flag and a highest message id for each user in
     * the SpUtils store named by SP_NAME, and fetches the messages after that id when asked to
     * sync.
     */
    public class OfflineMsgSyncer {

        /**
         * In memory only: it blocks overlapping sync requests and is cleared in the sync callback,
         * so it starts false again after an app restart.
         */
        private boolean isSyncing = false;


        /**
         * One store holds both the need-sync flag and the per-user max ids; each max id is keyed
         * by the uid as a string.
         */
        private final String SP_NAME = "max_msg_id";
        private final String KEY_MSG_IS_NEED_SYNC = "KEY_MSG_IS_NEED_SYNC";

        private String webSocketUrl = "";


        /**
         * Notified when a sync starts and when it ends; isSyncOfflineMsg tells them which.
         */
        private List<OnOfflineSyncStateListener> listeners = new ArrayList<>();

        private OfflineMsgSyncer() {
            // The max id advances from both live and offline messages: incoming ones from other
            // users count on arrival, and outgoing ones only when their state reaches 3. Example:
            // with a stored max of 500, id 510 raises it to 510 and id 490 leaves it alone.
            addOnMsgListener(new OnMsgListener.SimpleOnMsgListener() {
                @Override
                public void onNewMsg(MsgInfo msgInfo, boolean isOffline) {
                    //收到他人发送的消息时更新
                    if (msgInfo.getSenderId() != getUid()) {
                        long msgId = msgInfo.getMsgId();
                        if (msgId > offlineMsgSyncer.getMaxMsgId()) {
                            offlineMsgSyncer.setMaxMsgId(msgId);
                        }
                    }
                }

                @Override
                public void onMsgInfoChange(MsgInfo msgInfo) {
                    //发送消息成功的時候需要更新
                    if (msgInfo.getSenderId() == getUid()) {
                        if (msgInfo.getState() == 3) {
                            long msgId = msgInfo.getMsgId();
                            if (msgId > offlineMsgSyncer.getMaxMsgId()) {
                                offlineMsgSyncer.setMaxMsgId(msgId);
                            }
                        }
                    }
                }
            });
        }

        private boolean isSyncing() {
            return isSyncing;
        }

        private boolean isNeedSync() {
            //如果为true的话,同步离线消息
            return StringUtils.contentEquals(SpUtils.getInstance(SP_NAME).getString(KEY_MSG_IS_NEED_SYNC, "true"), "true");
        }

        private void setNeedSync(boolean isNeedSync) {
            // "" + isNeedSync yields "true" or "false", which is the form isNeedSync compares
            // against.
            SpUtils.getInstance(SP_NAME).putString(KEY_MSG_IS_NEED_SYNC, "" + isNeedSync);
        }


        /**
         * Starts at most one request at a time. It captures the current user id first, because
         * onNewSms and the max-id key both depend on uid.
         */
        public void startSync() {
            if (isSyncing) {
                return;
            } else {
                uid = mUserInfoManager.getCurrentUserInfo().getUserId();
                isSyncing = true;
                notifyStateChange();
            }
            sync(new OnResultListener() {
                @Override
                public void onResult(int result) {
                    isSyncing = false;
                    // Only 0 or -1002 clears the persisted flag; any other code keeps it set, so
                    // the next live frame starts another sync.
                    if (result == 0 || result == -1002) {
                        setNeedSync(false);
                    }
                    notifyStateChange();
                }
            });
        }

        private void sync(final OnResultListener onResultListener) {
            Logger.I("tag_common", TAG + "#sync()");
            // The request is sent inside this callback; the max id it sends comes from
            // getMaxMsgId, the SpUtils value for this uid.
            msgDatabaseOperator.getMaxMsgId("" + getUid(), new OnDataResultListener<Long>() {
                @Override
                public void onDataResult(int result, Long maxMsgId) {
                    long localMaxMsgId = getMaxMsgId();

                    new SyncOfflineMsgRequester(localMaxMsgId, getUid(), new OnResultCallback<SyncOfflineMsgInfo>() {
                        @Override
                        public void onSuccess(SyncOfflineMsgInfo result, BaseResult baseResult) {
                            // Connects on every successful response, before the code is checked,
                            // so the socket opens even when the server code is non-zero.
                            connectWebSocket(baseResult.getWebSocketUrl());
                            if (baseResult.getCode() != 0) {
                                // A non-zero server code goes to startSync as the result; -1002
                                // also clears the need-sync flag there.
                                onResultListener.onResult(baseResult.getCode());
                                return;
                            }

                            // Reports success before processing the messages. isSyncing and the
                            // need-sync flag are therefore already cleared while the batch goes
                            // through onNewSms, and live frames are accepted again.
                            onResultListener.onResult(0);

                            if (result.getInquiryMsgInfos().size() == 0) {
                                return;
                            }
                            List<InquiryMsgInfo> inquiryMsgInfos = result.getInquiryMsgInfos();

                            for (InquiryMsgInfo inquiryMsgInfo : inquiryMsgInfos) {
                                try {
                                    long insertDt = inquiryMsgInfo.getSendDt();
                                    if (inquiryMsgInfo.getMsgType() == 5) {
                                        //报告消息的时间加1
                                        insertDt += 1;
                                    }

                                    // Each message goes through the same onNewSms path as live
                                    // frames, with the offline flag set. A JSONException skips
                                    // only that message.
                                    onNewSms(inquiryMsgInfo.getSenderId(), inquiryMsgInfo.getMsgType(), inquiryMsgInfo.getMsgId(), insertDt, new MsgPayload(inquiryMsgInfo.getMsgContent()), true);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Stores the msgId of the last element in the list as the new max for
                            // this uid, written directly rather than through the larger-than check
                            // the listener uses.
                            setMaxMsgId(inquiryMsgInfos.get(inquiryMsgInfos.size() - 1).getMsgId());
                        }

                        @Override
                        public void onFail(BaseResult baseResult) {
                            // A failed request reports its own code, so only -1002 clears the need-sync
                            // flag, and the URL from the failure result is still used to connect.
                            onResultListener.onResult(baseResult.getCode());
                            connectWebSocket(baseResult.getWebSocketUrl());
                        }

                        @Override
                        public void onFinish() {
                        }
                    }).doPost();
                }
            });
        }

        /**
         * The field is updated even when the URL is empty, so getWebSocketUrl reflects the latest
         * response. Any exception from connectWs is printed and ignored.
         */
        private void connectWebSocket(String webSocketUrl) {
            Logger.I("tag_common", TAG + "#connectWebSocket()");
            this.webSocketUrl = webSocketUrl;

            if (!StringUtils.isEmpty(this.webSocketUrl)) {
                try {
                    getManager(WSMamager.class).connectWs(this.webSocketUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public String getWebSocketUrl() {
            return webSocketUrl;
        }

        private long getMaxMsgId() {
            // Keyed by the uid as a string; returns 0 when nothing is stored, so the first sync
            // for a user sends 0.
            return SpUtils.getInstance(SP_NAME).getLong("" + getUid(), 0);
        }

        private void setMaxMsgId(long maxMsgId) {
            Logger.I("tag_common", TAG + "#保存本地最大消息ID: key = " + getUid() + " max msg id = " + maxMsgId);
            SpUtils.getInstance(SP_NAME).putLong(getUid() + "", maxMsgId);
        }

        public boolean isSyncOfflineMsg() {
            return isSyncing();
        }

        /**
         * Runs once when a sync starts and once when its result arrives, on the thread of whoever
         * triggered each step.
         */
        private void notifyStateChange() {
            for (OnOfflineSyncStateListener listener : listeners) {
                listener.onOfflineSyncStateChange();
            }
        }

        public void addOnOfflineSyncStateListener(OnOfflineSyncStateListener listener) {
            listeners.add(listener);
        }

        public void removeOnOfflineSyncStateListener(OnOfflineSyncStateListener listener) {
            listeners.remove(listener);
        }
    }

    /**
     * 通过根据消息类型获取内容
     *
     * @param msgInfo 消息数据
     */
    public static String getContentString(MsgInfo msgInfo) {
        // Builds a one-line preview of a message: null gives an empty string, recalled messages
        // give a recall notice, and other messages get text chosen by type.
        String content = "";
        if (msgInfo == null) {
            return "";
        }
        // isr 1 marks a recalled message. aid equal to the sender picks msg_recall_opposite, and
        // anything else picks msg_recall_self; for example, aid 42 with sender 42 picks the first.
        if (msgInfo.getMsgPayload().getInt("isr") == 1) {
            if (msgInfo.getMsgPayload().getInt("aid") == msgInfo.getSenderId()) {
                return AppApplication.getInstance().getString(R.string.msg_recall_opposite);
            } else {
                return AppApplication.getInstance().getString(R.string.msg_recall_self);
            }
        }
        switch (msgInfo.getMsgType()) {
            case 1:
                // Payload text is shown as it is for types 1, 100 and 104, and type 7 uses dct the
                // same way.
                content = msgInfo.getMsgPayload().getString("ct");
                break;
            case 2:
                content = AppApplication.getInstance().getString(R.string.msg_type_content_img);
                break;
            case 3:
                content = AppApplication.getInstance().getString(R.string.msg_type_content_video);
                break;
            case 4:
                content = AppApplication.getInstance().getString(R.string.msg_type_content_card,msgInfo.getMsgPayload().getString("cdn"));
                break;
            case 5:
                // The report text depends on rt; values outside 1 to 3 reach the default branch
                // and leave content as an empty string.
                switch (msgInfo.getMsgPayload().getInt("rt")) {
                    case 1:
                        content = AppApplication.getInstance().getString(R.string.msg_inspect_report);
                        break;
                    case 2:
                        content = AppApplication.getInstance().getString(R.string.msg_check_report);
                        break;
                    case 3:
                        content = AppApplication.getInstance().getString(R.string.msg_examination_report);
                        break;
                    default:
                        break;
                }
                break;
            case 6:
                content = AppApplication.getInstance().getString(R.string.msg_you_start_inquiry);
                break;
            case 7:
                content = msgInfo.getMsgPayload().getString("dct");
                break;
            case 8:
                content = AppApplication.getInstance().getString(R.string.msg_type_content_card,msgInfo.getMsgPayload().getString("t"));
                break;
            case 10:
                content = AppApplication.getInstance().getString(R.string.msg_type_content_audio);
                break;
            case 100:
                content = msgInfo.getMsgPayload().getString("ct");
                break;
            case 101:
                content = msgInfo.getMsgPayload().getString("cond");
                break;
            case 102:
                content = AppApplication.getInstance().getString(R.string.msg_type_content_stop);
                break;
            case 104:
                content = msgInfo.getMsgPayload().getString("ct");
                break;
            case 108:
                content = AppApplication.getInstance().getString(R.string.msg_prescription_report, msgInfo.getMsgPayload().getString("pt"));
                break;
            default:
                // Any type not listed, 196 included, gets the generic unknown text.
                content = AppApplication.getInstance().getString(R.string.msg_type_content_unknown);
                break;
        }
        return content;
    }

    /**
     * 通过问诊ID 获取消息列表
     */
    public void getMsgByInquiryId(String inquiryId, final OnDataResultListener<List<MsgInfo>> onResultListener) {
        // Rows from the database carry their stored state, so messages still in sendingMsgs are
        // set to state 1 before the UI gets them. A null list is passed through unchanged.
        msgDatabaseOperator.getMsgByTargetId(inquiryId, new OnDataResultListener<List<MsgInfo>>() {
            @Override
            public void onDataResult(int result, List<MsgInfo> dataList) {
                if (dataList != null) {
                    //需要判断消息是否正在发送中
                    for (MsgInfo info : dataList) {
                        if (isMsgSending(info.getLocalId())) {
                            info.setState(1);
                        }
                    }
                }
                //UI回调
                onResultListener.onDataResult(result, dataList);
            }
        });
    }

    /**
     * 获取数据库操作器
     */
    public MsgDatabaseOperator getMsgDatabaseOperator() {
        return msgDatabaseOperator;
    }


    /**
     * 获得消息发送器
     *
     * @return msgSenderHelper
     */
    public MsgSenderHelper getMsgSender() {
        return msgSenderHelper;
    }

    public interface OnOfflineSyncStateListener {
        void onOfflineSyncStateChange();
    }


    public void getInquiryInfo(final String inquiryId, final OnResultCallback<InquiryInfo> callback) {
        // On a cache hit the callback gets the parsed cached value, and a web request with a null
        // callback then refreshes only the cache. If the cached text fails to parse, or the cache
        // is empty, the web result goes to the callback instead.
        cacheManager.getCache(inquiryId, (key, value) -> {
            if (!TextUtils.isEmpty(value)) {
                try {
                    callback.onSuccess(JsonHelper.toObject(new JSONObject(value), InquiryInfo.class), getBaseResult(0, "success"));
                    getFromWeb(inquiryId, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                    getFromWeb(inquiryId, callback);
                }
            } else {
                getFromWeb(inquiryId, callback);
            }
        });


    }

    /**
     * Same as the two-argument form, except that isFromWeb true skips the cache completely and
     * only the network result reaches the callback.
     */
    public void getInquiryInfo(final String inquiryId, final boolean isFromWeb, final OnResultCallback<InquiryInfo> callback) {
        if (isFromWeb) {
            getFromWeb(inquiryId, callback);
            return;
        }
        cacheManager.getCache(inquiryId, (key, value) -> {
            if (!TextUtils.isEmpty(value)) {
                try {
                    callback.onSuccess(JsonHelper.toObject(new JSONObject(value), InquiryInfo.class), getBaseResult(0, "success"));
                    getFromWeb(inquiryId, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                    getFromWeb(inquiryId, callback);
                }
            } else {
                getFromWeb(inquiryId, callback);
            }
        });


    }



    /**
     * Every web request made here, including the background refresh after a cache hit, passes
     * inquiryType.
     */
    public void getInquiryInfo(final String inquiryId, final int inquiryType, final boolean isFromWeb, final OnResultCallback<InquiryInfo> callback) {
        // When isFromWeb is false, the flow is the same cache-first, background-refresh path as
        // the overloads above.
        if (isFromWeb) {
            getFromWeb(inquiryId, inquiryType, callback);
            return;
        }
        cacheManager.getCache(inquiryId, (key, value) -> {
            if (!TextUtils.isEmpty(value)) {
                try {
                    callback.onSuccess(JsonHelper.toObject(new JSONObject(value), InquiryInfo.class), getBaseResult(0, "success"));
                    getFromWeb(inquiryId, inquiryType, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                    getFromWeb(inquiryId, inquiryType, callback);
                }
            } else {
                getFromWeb(inquiryId, inquiryType, callback);
            }
        });


    }

    private void getFromWeb(String inquiryId, OnResultCallback<InquiryInfo> callback) {
        new GetMsgInquiryInfoRequester(inquiryId, new OnResultCallback<String>() {
            @Override
            public void onSuccess(String result, BaseResult baseResult) {
                // The raw response is stored before it is parsed and whether or not there is a
                // callback; this is how the null-callback refresh after a cache hit updates the
                // cache.
                cacheManager.putCache(inquiryId, result, key -> {
                });

                if (callback == null) {
                    return;
                }

                try {
                    callback.onSuccess(JsonHelper.toObject(new JSONObject(result), InquiryInfo.class), getBaseResult(0, "success"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A response that fails to parse is reported with the local code -102, though
                    // it has already been cached.
                    callback.onFail(getBaseResult(-102, "json 解析失败"));
                }
            }

            @Override
            public void onFail(BaseResult baseResult) {
                // A null callback means a background refresh, so failures are ignored.
                if (callback == null) {
                    return;
                }
                callback.onFail(baseResult);
            }

            @Override
            public void onFinish() {

            }
        }).doPost();

    }

    private void getFromWeb(String inquiryId, int inquiryType, OnResultCallback<InquiryInfo> callback) {
        // Differs from the overload above only in passing inquiryType to the requester; caching
        // and callback rules are the same.
        new GetMsgInquiryInfoRequester(inquiryId, inquiryType, new OnResultCallback<String>() {
            @Override
            public void onSuccess(String result, BaseResult baseResult) {
                cacheManager.putCache(inquiryId, result, key -> {
                });

                if (callback == null) {
                    return;
                }

                try {
                    callback.onSuccess(JsonHelper.toObject(new JSONObject(result), InquiryInfo.class), getBaseResult(0, "success"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFail(getBaseResult(-102, "json 解析失败"));
                }
            }

            @Override
            public void onFail(BaseResult baseResult) {
                if (callback == null) {
                    return;
                }
                callback.onFail(baseResult);
            }

            @Override
            public void onFinish() {

            }
        }).doPost();
    }

    /**
     * Builds the local results this manager hands out itself: code 0 with "success" for cache and
     * parse hits, and -102 for parse failures.
     */
    private BaseResult getBaseResult(int code, String msg) {
        BaseResult baseResult = new BaseResult();
        baseResult.setMsg(msg);
        baseResult.setCode(code);
        return baseResult;
    }

    /**
     * In the sync path the result is 0 for a response with items processed, or the server's code
     * for a non-zero or failed response.
     */
    public interface OnResultListener {
        void onResult(int result);
    }
}
