/*
 * Singleton that sends video-room requests through PpcpManager and routes replies, server pushes
 * and room messages back to registered callbacks. Most one-shot requests store their
 * SelfOperationCallback in pendingCallbacks under a request type, or under 100018 plus the
 * operation code. They also arm a 30_000 timer in timeoutHelper under that key.
 * onSelfRequestResult cancels the timer, removes the callback and dispatches the parsed reply.
 * Join-room callbacks wait in a FIFO list and room-info requests use a single slot. When a timer
 * fires, onTimeout completes the waiting callback as a failure on the main thread, with errorCode
 * 2 for self-operation callbacks.
 */
package app.videoroom.callback;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.util.timeout.TimeoutHelper;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.consult.video.VideoRoomMember;
import cn.velmeria.hospital.doctor.core.entity.consult.video.VideoRoomResultInfo;
import cn.velmeria.hospital.doctor.core.entity.dcp.room.MemberJoinVideoRoom;
import cn.velmeria.hospital.doctor.core.entity.dcp.room.SelfChangeSeatResult;
import cn.velmeria.hospital.doctor.core.entity.dcp.room.SelfGetRoomMemberResult;
import cn.velmeria.hospital.doctor.core.entity.dcp.room.SelfJoinVideoRoomResult;
import cn.velmeria.hospital.doctor.core.entity.dcp.room.SelfVideoSubscribeResult;
import cn.velmeria.hospital.doctor.core.entity.room.InteractiveMsgResult;
import cn.velmeria.hospital.doctor.core.entity.room.RoomInfoGetResult;
import cn.velmeria.hospital.doctor.core.entity.room.RoomInteractiveMsgItem;
import cn.velmeria.hospital.doctor.core.entity.room.RoomSceneChangeResult;
import cn.velmeria.hospital.doctor.core.entity.room.RoomSeatChangeResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.NetworkTypeUtils;
import ppcp.client.PpcpManager;
import app.executor.AppExecutors;
import video.VideoMessageJson;
import app.request.ChangeSeatRequest;
import app.request.JoinRoomRequest;
import app.request.VolumeRequest;
import app.request.JoinSeatRequest;
import app.request.GetRoomInfoRequest;
import app.request.EnterVideoRoomRequest;
import app.request.SendOperationRequest;
import app.request.SetMicStateRequest;
import app.request.GetRoomMembersRequest;
import app.request.RoomActionRequest;
import app.request.SendTextMessageRequest;
import app.request.SeatStateRequest;
import app.request.SendInteractiveRequest;
import app.request.SeatReleaseRequest;
import app.request.SubscribeVideoRequest;

public class VideoRoomManager implements TimeoutHelper.OnTimeoutCallback<Integer> {

    private static final String TAG = "c";

    /**
     * 需要用volatile:1、确保可见 2、volatile是Java 虚拟机提供的最轻量级的同步机制，高性能   3、禁止指令重排，防止Java编译器所做的指令重排序 优化
     */
    private volatile static VideoRoomManager instance;

    /**
     * Callbacks awaiting a reply, keyed by request type (0, 1, 4, 7) or by
     * toRequestKey(operation). Each key holds one entry, and every method that registers here
     * first returns silently if its key is already taken. A second request with the same key is
     * therefore dropped, not queued.
     */
    private Map<Integer, SelfOperationCallback> pendingCallbacks = new HashMap<>();
    /**
     * joinRoom callbacks in call order. Type 6 replies and key-6 timeouts always complete the head
     * of the list. Null entries are accepted; they are removed and nothing is notified.
     */
    private List<SelfOperationCallback> queuedCallbacks = new ArrayList<>();

    private VideoRoomListener roomListener;
    private RoomMessageCallback messageCallback;
    /**
     * Long-lived receiver for reply types 120, 122, 116, 118 and 13, and for the change-seat
     * timeout. These are not stored per request.
     */
    private SelfOperationCallback selfCallback;

    /**
     * Single slot for getRoomInfo: each call overwrites it, and it is emptied after a reply or a
     * timeout is delivered.
     */
    private RoomInfoCallback roomInfoCallback;

    /**
     * Room id remembered by joinVideoRoom and read by dispatchSelfCallback when handling request
     * type 0.
     */
    private int roomId;

    /**
     * One timer per integer key. Keys are request types, 1024 for room info, or toRequestKey
     * values for operations.
     */
    private TimeoutHelper<Integer> timeoutHelper = new TimeoutHelper<>();

    private VideoRoomManager() {
        // Registering this instance makes timeoutHelper report every expired key through
        // onTimeout.
        timeoutHelper.setCallback(VideoRoomManager.this);
    }

    /**
     * Lazily creates the instance with double-checked locking. The second null check inside the
     * lock stops two racing threads from each creating a manager.
     */
    public static VideoRoomManager getInstance() {
        if (instance == null) {
            synchronized (VideoRoomManager.class) {
                if (instance == null) {
                    instance = new VideoRoomManager();
                }
            }
        }
        return instance;
    }

    public void setRoomListener(VideoRoomListener roomListener) {
        this.roomListener = roomListener;
    }

    public void setMessageCallback(RoomMessageCallback messageCallback) {
        this.messageCallback = messageCallback;
    }

    public void setSelfCallback(SelfOperationCallback selfCallback) {
        this.selfCallback = selfCallback;
    }

    /**
     * Drops the push, logging only the code, when errorCode is nonzero or no room listener is set.
     * Otherwise it parses data and calls the listener method for pushType; unknown push types are
     * ignored. optInt yields 0 for absent fields. A JSONException from malformed data is printed
     * and nothing is dispatched.
     */
    public void dispatchRoomPush(int errorCode, int pushType, String data) {
        if (errorCode != 0 || roomListener == null) {
            Logger.W("操作错误:" + errorCode);
            return;
        }

        try {
            // Parsing happens before the switch, so malformed data fails here for every push type,
            // including 115, which is parsed again from the raw string.
            JSONObject dataJson = new JSONObject(data);
            switch (pushType) {
                case 101:
                    roomListener.onMemberJoin(JsonHelper.toObject(dataJson, MemberJoinVideoRoom.class));
                    break;
                case 115:
                    VideoRoomResultInfo mInfo = VideoRoomResultInfo.parseJson(data);
                    roomListener.onRoomInfo(mInfo);
                    break;
                case 108:
                    roomListener.onAvTypeChanged(dataJson.optInt("_avType"));
                    break;
                case 103:
                    roomListener.onUserAvType(dataJson.optInt("_userID"), dataJson.optInt("_avType"));
                    break;
                case 102:
                    roomListener.onMemberLeave(dataJson.optInt("_userID"));
                    break;
                case 117:
                    roomListener.onSubscribeEvent(dataJson.optInt("_userID"), (byte) dataJson.optInt("_seqId"), dataJson.optInt("_duration"));
                    break;
                case 114:
                    roomListener.onUserSeatChanged(dataJson.optInt("_userID"), (byte) dataJson.optInt("_userSeat"), dataJson.optInt("_userSound"));
                    break;
                case 113:
                    roomListener.onSeatStateChanged(dataJson.optInt("_seatState"));
                    break;
                case 112:
                    int reason = dataJson.optInt("_shutdownReason");
                    roomListener.onRoomShutdown(reason);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onRoomEvent(int errorCode, String data) {
    }

    /**
     * Entry point for replies to this client's own requests. After cancelling the timer for
     * requestType, it tries the special routes below in order, and the first that matches consumes
     * the reply and returns. When none matches, because the type is not listed or its receiver is
     * unset, or because a JSONException was thrown, control continues to the generic lookup in
     * pendingCallbacks.
     */
    public void onSelfRequestResult(int errorCode, int requestType, final String data) {
        // Stops the timer armed under this key. For type 6 it is armed again below if more joins
        // are still queued.
        timeoutHelper.cancel(requestType);
        try {
            // Type 120 carries no payload worth decoding; only the error code is forwarded.
            if (requestType == 120 && selfCallback != null) {
                SelfOperationCallback callback = selfCallback;
                callback.onEvent(errorCode);
                return;
            }
            // The slot is emptied after delivery, so a later timeout or a duplicate reply finds it
            // null and does nothing.
            if (requestType == 1024 && roomInfoCallback != null) {
                RoomInfoCallback callback = roomInfoCallback;
                RoomInfoGetResult infoResult = JsonHelper.toObject(new JSONObject(data), RoomInfoGetResult.class);
                callback.onRoomInfoGet(infoResult);
                roomInfoCallback = null;
                return;
            }
            // A type 6 reply completes the oldest queued join. The single key-6 timer was
            // cancelled above, so it is armed again when joins remain. Example: joinRoom is called
            // for A, B and C, and the first reply completes A and restarts the timer for B and C.
            if (requestType == 6 && CollectionUtils.isNotEmpty(queuedCallbacks)) {
                SelfOperationCallback callback = queuedCallbacks.remove(0);
                if (!queuedCallbacks.isEmpty()) {
                    timeoutHelper.request(6, 30_000);
                }
                if (callback == null) {
                    return;
                }
                JSONObject json = new JSONObject(data);
                callback.onJoinRoom(errorCode, json.optInt("_roomID"), json.optInt("_avType"));
                return;
            }
            // Types 122, 116 and 118 map reply fields straight to selfCallback arguments; _seqId
            // is read as a long.
            if (requestType == 122 && selfCallback != null) {
                JSONObject json = new JSONObject(data);
                selfCallback.onRoomAction(errorCode, json.optInt("_type"), json.optInt("_actionType"));
                return;
            }
            if (requestType == 116 && selfCallback != null) {
                JSONObject json = new JSONObject(data);
                selfCallback.onUserSeqEvent(errorCode, json.optLong("_seqId"), json.optInt("_userID"));
                return;
            }
            if (requestType == 118 && selfCallback != null) {
                JSONObject json = new JSONObject(data);
                selfCallback.onSeqEvent(errorCode, json.optLong("_seqId"));
                return;
            }
            // Change-seat replies go to selfCallback rather than to a pending entry, because
            // changeSeat stores no per-request callback.
            if (requestType == 13 && selfCallback != null) {
                SelfChangeSeatResult changeSeatResult = JsonHelper.toObject(new JSONObject(data), SelfChangeSeatResult.class);
                selfCallback.onChangeSeat(errorCode, changeSeatResult);
                return;
            }
            if (requestType == 119 && messageCallback != null) {
                InteractiveMsgResult interactiveMsgResult = JsonHelper.toObject(new JSONObject(data), InteractiveMsgResult.class);
                messageCallback.onInteractiveResult(errorCode, interactiveMsgResult);
                return;
            }
            // Type 18 answers sendOperationRequest. The key is recomputed from _operation, so
            // operation 49 gives 100018 + 49 = 100067, and that key's timer and callback are
            // cleared. Codes 51/52 go to the camera method and 49/50 to the mic method. For 53,
            // phoneStatus is read from _reserved, a string that itself holds JSON, and falls back
            // to 0 if that cannot be parsed. Other operation codes remove the callback without
            // calling it. The reply is consumed whatever the error code.
            if (requestType == 18){
                JSONObject json = new JSONObject(data);
                int operationType = json.optInt("_operation");
                int reporType = toRequestKey(operationType);
                timeoutHelper.cancel(reporType);

                SelfOperationCallback callback = pendingCallbacks.remove(reporType);
                if (callback == null) {
                    Logger.I(TAG + "->onRecvSelfReqData->callback为null?:" + true);
                    return;
                }

                if (operationType == 51 || operationType == 52) {//摄像头开关
                    callback.onCameraStateChanged(errorCode, operationType);
                } else if (operationType == 49 || operationType == 50) {//麦克风开关
                    callback.onMicStateChanged(errorCode, operationType);
                } else if (operationType == 53) {//手机状态
                    int phoneStatus = 0;
                    try {
                        JSONObject obj = new JSONObject(data);
                        JSONObject objReserved = new JSONObject(obj.optString("_reserved"));
                        phoneStatus = objReserved.optInt("phoneStatus");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onPhoneStatus(errorCode, phoneStatus);
                }
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Generic path. The callback is removed before dispatch, so a repeated reply or a later
        // timeout for the same type cannot complete it again. Replies with no stored callback are
        // logged and dropped.
        Logger.I(TAG + "->onRecvSelfReqData->result:" + errorCode + ",reqType:" + requestType + ",json" + data);
        Logger.I(TAG + "->onRecvSelfReqData->mCallbacks.containsKey(reqType)?:" + pendingCallbacks.containsKey(requestType));
        final SelfOperationCallback callback = pendingCallbacks.remove(requestType);
        if (callback == null) {
            Logger.I(TAG + "->onRecvSelfReqData->callback为null?:" + true);
            return;
        }
        Logger.I(TAG + "->onRecvSelfReqData->callback为null?:" + false);
        dispatchSelfCallback(requestType, errorCode, data, callback);
    }

    /**
     * On success, data is parsed and turned into the result type for requestType. On failure, the
     * same callback method receives a null result or zero ids, and data is not parsed. Type 18
     * parses data in both branches because the operation code picks the method. Type 6 appears
     * only in the failure branch, since successful joins are handled in onSelfRequestResult.
     * Unlisted types call nothing. onTimeout reuses this method with errorCode 2.
     */
    private void dispatchSelfCallback(int requestType, int errorCode,
                                      String data, SelfOperationCallback callback) {
        if (errorCode == 0) {
            try {
                JSONObject json = new JSONObject(data);
                switch (requestType) {
                    case 1:
                        callback.onRoomIdReceived(errorCode, json.optInt("_roomID"));
                        break;
                    case 7:
                        SelfGetRoomMemberResult selfGetRoomMemberResult = JsonHelper.toObject(json, SelfGetRoomMemberResult.class);
                        callback.onRoomMembers(errorCode, selfGetRoomMemberResult);
                        break;
                    case 13:
                        SelfChangeSeatResult selfChangeSeatResult = JsonHelper.toObject(json, SelfChangeSeatResult.class);
                        callback.onChangeSeat(errorCode, selfChangeSeatResult);
                        break;
                    case 0:
                        if (errorCode == 5) {
                            if (roomId > 0) {
                                requestSeatJoin(roomId, null);
                            }
                        }
                        SelfJoinVideoRoomResult selfJoinVideoRoomResult = JsonHelper.toObject(new JSONObject(data), SelfJoinVideoRoomResult.class);
                        callback.onJoinVideoRoom(errorCode, selfJoinVideoRoomResult);
                        break;
                    case 4:
                        SelfVideoSubscribeResult selfVideoSubscribeResult = JsonHelper.toObject(new JSONObject(data), SelfVideoSubscribeResult.class);
                        callback.onSubscribeResult(errorCode, selfVideoSubscribeResult);
                        break;
                    // Same operation-code routing as in onSelfRequestResult, used when a type 18
                    // reply reaches the generic path.
                    case 18:
                        Logger.I(TAG + "#distributeSelfCallback#REQUEST_TYPE_SELF_OPERATION");
                        int operationType = json.optInt("_operation");
                        if (operationType == 51 || operationType == 52) {//摄像头开关
                            callback.onCameraStateChanged(errorCode, operationType);
                        } else if (operationType == 49 || operationType == 50) {//麦克风开关
                            callback.onMicStateChanged(errorCode, operationType);
                        } else if (operationType == 53) {//手机状态
                            int phoneStatus = 0;
                            try {
                                JSONObject obj = new JSONObject(data);
                                JSONObject objReserved = new JSONObject(obj.optString("_reserved"));
                                phoneStatus = objReserved.optInt("phoneStatus");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            callback.onPhoneStatus(errorCode, phoneStatus);
                        }
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Data may be empty here, since onTimeout passes an empty string for plain keys, so
            // these cases never parse it.
            switch (requestType) {
                case 6:
                    callback.onJoinRoom(errorCode, 0, 0);
                    break;
                case 1:
                    callback.onRoomIdReceived(errorCode, 0);
                    break;
                case 7:
                    callback.onRoomMembers(errorCode, null);
                    break;
                case 13:
                    callback.onChangeSeat(errorCode, null);
                    break;
                case 0:
                    callback.onJoinVideoRoom(errorCode, null);
                    break;
                case 4:
                    callback.onSubscribeResult(errorCode, null);
                    break;
                // Operation timeouts arrive here with data rebuilt as {"_operation":N}, so N still
                // selects the method. That data has no _reserved field, so parsing it throws and
                // phoneStatus stays 0.
                case 18:
                    try {
                        JSONObject json = new JSONObject(data);
                        int operationType = json.optInt("_operation");
                        if (operationType == 51 || operationType == 52) {//摄像头开关
                            callback.onCameraStateChanged(errorCode, operationType);
                        } else if (operationType == 49 || operationType == 50) {//麦克风开关
                            callback.onMicStateChanged(errorCode, operationType);
                        } else if (operationType == 53) {//手机状态
                            int phoneStatus = 0;
                            try {
                                JSONObject obj = new JSONObject(data);
                                JSONObject objReserved = new JSONObject(obj.optString("_reserved"));
                                phoneStatus = objReserved.optInt("phoneStatus");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            callback.onPhoneStatus(errorCode, phoneStatus);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 收到房间消息
     */
    public void onRoomMessage(int errorCode, final String data) {
        // Messages with a nonzero errorCode are ignored. _msgType, _msgID and _sendDT are read
        // with getInt/getLong, so a message missing any of them throws and is dropped by the
        // catch. Types other than 301, 302, 305 and 306 are ignored. Result objects are built even
        // when no messageCallback is set.
        if (errorCode == 0) {
            try {
                JSONObject json = new JSONObject(data);
                int msgType = json.getInt("_msgType");
                if (msgType == 301 || msgType == 302) {
                    RoomInteractiveMsgItem item = new RoomInteractiveMsgItem();
                    // _msgContent is a string holding JSON. The sender id parsed from it becomes
                    // the item's user id.
                    RoomInteractiveMsgItem.Content interactConContent = JsonHelper.toObject(new JSONObject(json.getString("_msgContent")), RoomInteractiveMsgItem.Content.class);
                    item.setMsgContent(interactConContent);
                    item.setMsgID(json.getInt("_msgID"));
                    item.setMsgType(msgType);
                    item.setSendDT(json.getLong("_sendDT"));
                    item.setUserID(interactConContent.getSenderId());
                    if (messageCallback != null) {
                        messageCallback.onInteractiveMessage(errorCode, item);
                    }
                } else if (msgType == 305) { //座位变化
                    RoomSeatChangeResult roomSeatChangeResult = JsonHelper.toObject(json, RoomSeatChangeResult.class);
                    if (messageCallback != null) {
                        messageCallback.onSeatChanged(errorCode, roomSeatChangeResult);
                    }
                } else if (msgType == 306) {//场景变化
                    RoomSceneChangeResult roomSceneChangeResult = JsonHelper.toObject(json, RoomSceneChangeResult.class);
                    if (messageCallback != null) {
                        messageCallback.onSceneChanged(errorCode, roomSceneChangeResult);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 上传麦克风状态
     *
     * @param isOn true open false close
     */
    public void requestMicState(boolean isOn) {
        // Sent with no callback and no timer. The send is skipped only while some callback is
        // pending under key 10.
        if (pendingCallbacks.containsKey(10)) {
            return;
        }
        PpcpManager.getInstance().request(new SetMicStateRequest(isOn));
    }

    /**
     * 发送文本消息
     *
     * @param msg 要发送的文本消息
     */
    public void sendTextMessage(String msg) {
        // Fire-and-forget like requestMicState, gated on key 14.
        if (pendingCallbacks.containsKey(14)) {
            return;
        }
        PpcpManager.getInstance().request(new SendTextMessageRequest(msg));
    }

    /**
     * 请求座位状态
     *
     * @param seatType 座位类型
     */
    public void requestSeatState(int seatType) {
        // Fire-and-forget, gated on key 11.
        if (pendingCallbacks.containsKey(11)) {
            return;
        }
        PpcpManager.getInstance().request(new SeatStateRequest(seatType));
    }

    /**
     * 发送房间请求
     *
     * @param tag 请求tag
     */
    public void sendTypeMessage(int tag) {
        // Builds the message with VideoMessageJson and sends it through sendRequest, with no
        // callback, timer or deduplication.
        sendRequest(VideoMessageJson.buildTypeMessage(tag));
    }

    /**
     * 发送房间请求
     *
     * @param tag 请求tag
     */
    public void sendTypedMessage(int tag) {
        sendRequest(VideoMessageJson.buildTypedMessage(tag));
    }


    public void sendOperationMessage(int tag) {
        sendRequest(VideoMessageJson.buildOperationMessage(tag));
    }


    /**
     * 发送互动请求
     *
     * @param op 操作类型
     * @param tag 标签
     * @param msgContent 请求内容
     * @param msgType 消息类型
     */
    public void sendInteractiveRequest(String op, String tag, int msgContent, int msgType) {
        // Sent directly with no callback or timer registered here.
        PpcpManager.getInstance().request(new SendInteractiveRequest(op, tag, msgContent, msgType));
    }

    /**
     * 座位释放
     *
     * @param roomId 房间ID
     */
    public void requestSeatRelease(int roomId){
        PpcpManager.getInstance().request(new SeatReleaseRequest(2, roomId));
    }

    public void clearRoomListener() {
        // Once cleared, dispatchRoomPush logs and drops every push until a new listener is set.
        this.roomListener = null;
    }

    public void clearMessageCallback() {
        // Once cleared, room messages are still parsed but not delivered, and type 119 replies
        // fall through to the generic pendingCallbacks lookup.
        this.messageCallback = null;
    }

    public void clearSelfCallback() {
        // Once cleared, replies of the types that selfCallback serves fall through to the generic
        // lookup. A change-seat timeout then notifies nobody.
        this.selfCallback = null;
    }

    /**
     * Wraps one member in a list so single and batch subscriptions share the same pending key 4.
     */
    public void subscribeVideo(VideoRoomMember member, SelfOperationCallback callback) {
        List<VideoRoomMember> members = new ArrayList<>(1);
        members.add(member);
        subscribeVideoMembers(members, callback);
    }

    /**
     * Does nothing for an empty list, and the callback is not called then. Only one subscription
     * can be pending: while key 4 holds a callback, a new call returns silently. The callback is
     * stored before the request is sent, so an immediate reply can find it.
     */
    public void subscribeVideoMembers(List<VideoRoomMember> memberList, SelfOperationCallback callback) {
        if (CollectionUtils.isNotEmpty(memberList)) {
            Logger.I(TAG + "#videoSubscribe" + "#memberList");
            if (CollectionUtils.isNotEmpty(memberList)) {
                for (VideoRoomMember member : memberList) {
                    Logger.I(TAG + "#videoSubscribe" + "#member#" + member.toString());
                }
            }
            if (pendingCallbacks.containsKey(4)) {
                return;
            }
            pendingCallbacks.put(4, callback);
            timeoutHelper.request(4, 30_000);
            PpcpManager.getInstance().request(new SubscribeVideoRequest(memberList));
        }
    }

    /**
     * 改变摄像头状态
     *
     * @param isOn      摄像头状态
     * @param callback  回调函数
     */
    public void changeCameraOpenState(boolean isOn, SelfOperationCallback callback) {
        Logger.I(TAG + "#changeCameraOpenState" + "#isOpen:" + isOn);
        // Operation 51 is used for on and 52 for off. The reply or timeout reaches
        // callback.onCameraStateChanged with that code, and the two codes have separate pending
        // keys.
        int operationType = isOn ? 51 : 52;
        JSONObject json = VideoMessageJson.buildVideoCallMessage(isOn);
        sendOperationRequest(operationType, json, callback);
    }


    /**
     * 申请手机状态
     *
     * @param phoneStatus 手机状态
     * @param callback    请求回调
     */
    public void requestPhoneStatus(int phoneStatus, SelfOperationCallback callback) {
        // Operation 53. The result reaches onPhoneStatus with the status taken from the reply's
        // _reserved JSON, or 0 on a timeout.
        int operationType = 53;
        JSONObject json = VideoMessageJson.buildPhoneStatusMessage(phoneStatus);
        sendOperationRequest(operationType, json, callback);
    }

    /**
     * 改变麦克风状态
     *
     * @param isOn        是否开麦
     * @param selfOperationCallback 自响应
     */
    public void changeMicState(boolean isOn, SelfOperationCallback selfOperationCallback) {
        // Operation 49 is used for on and 50 for off. The result reaches onMicStateChanged with
        // that code.
        int operationType = isOn ? 49 : 50;
        JSONObject json = VideoMessageJson.buildVoiceCallMessage(isOn);
        sendOperationRequest(operationType, json, selfOperationCallback);
    }

    /**
     * 改变坐席
     *
     * @param newSeat 坐席
     */
    public void changeSeat(byte newSeat) {
        // Arms timer 13 without storing a callback. The reply and the timeout both go to
        // selfCallback.onChangeSeat, the timeout with errorCode 2 and a null result. Calls are not
        // deduplicated.
        timeoutHelper.request(13, 30_000);
        PpcpManager.getInstance().request(new ChangeSeatRequest(newSeat));
    }

    public void joinRoom(int roomId, int avType, SelfOperationCallback callback) {
        // Every call queues its callback and arms key 6 again. Replies and timeouts serve the
        // queue oldest first.
        queuedCallbacks.add(callback);
        timeoutHelper.request(6, 30_000);
        PpcpManager.getInstance().request(new JoinRoomRequest(roomId, avType));
    }

    public void requestVolume(long volume, float vocal) {
        // Fire-and-forget, gated on key 15.
        if (pendingCallbacks.containsKey(15)) {
            return;
        }
        PpcpManager.getInstance().request(new VolumeRequest(volume, vocal));
    }

    /**
     * Shares request type 1 with exitVideoRoom, so while either is pending the other returns
     * silently. On success, the reply's _roomID reaches onRoomIdReceived; on failure, 0 is passed.
     */
    public void requestSeatJoin(int seat, SelfOperationCallback callback) {
        int requestType = 1;
        if (pendingCallbacks.containsKey(requestType)) {
            return;
        }
        pendingCallbacks.put(requestType, callback);
        timeoutHelper.request(requestType, 30_000);
        PpcpManager.getInstance().request(new JoinSeatRequest(seat));
    }

    public void getRoomInfo(int roomId, RoomInfoCallback roomInfoCallback) {
        // Replaces any earlier room-info callback, so only the latest caller is answered. The
        // timer is armed before the login check. When not logged in, no request is sent and the
        // callback receives null once key 1024 expires.
        this.roomInfoCallback = roomInfoCallback;
        timeoutHelper.request(1024, 30_000);
        Logger.I(TAG + "#getRoomInfo" + "#isLogin:" + AppApplication.getInstance().isLogin());
        if (AppApplication.getInstance().isLogin()) {
            PpcpManager.getInstance().request(new GetRoomInfoRequest(roomId));
        } else {
            Logger.W(TAG + "#getRoomInfo");
        }
    }

    /**
     * Type 7. Success delivers a parsed SelfGetRoomMemberResult; failure or timeout delivers null.
     */
    public void requestRoomMembers(int roomId, SelfOperationCallback callback) {
        int requestType = 7;
        if (pendingCallbacks.containsKey(requestType)) {
            return;
        }
        pendingCallbacks.put(requestType, callback);
        timeoutHelper.request(requestType, 30_000);
        PpcpManager.getInstance().request(new GetRoomMembersRequest(roomId));
    }

    /**
     * 退出视频房间：结果经 onSelfExitVideoRoom（类型1）回到 callback 的 onRoomIdReceived
     */
    public void exitVideoRoom(final int roomId, SelfOperationCallback callback) {
        int requestType = 1;
        if (pendingCallbacks.containsKey(requestType)) {
            return;
        }
        pendingCallbacks.put(requestType, callback);
        timeoutHelper.request(requestType, 30_000);
        // Inline request named exitVideoRoom whose only parameter is _roomID.
        PpcpManager.getInstance().request(new ppcp.client.ApiRequest() {
            @Override
            public String getFuncName() {
                return "exitVideoRoom";
            }

            @Override
            public String getParams() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("_roomID", roomId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return jsonObject.toString();
            }
        });
    }

    public void sendRoomAction(int type, int action) {
        // Sent with no callback or timer.
        PpcpManager.getInstance().request(new RoomActionRequest(type, action));
    }

    /**
     * Type 0, one pending at a time. The room id is remembered before sending, and the network
     * type is sampled at call time. Success delivers a parsed SelfJoinVideoRoomResult; failure or
     * timeout delivers null.
     */
    public void joinVideoRoom(int role, int roomId, int avReportDuration, String avReportUrl, SelfOperationCallback callback) {
        int requestType = 0;
        if (pendingCallbacks.containsKey(requestType)) {
            return;
        }
        this.roomId = roomId;
        pendingCallbacks.put(requestType, callback);
        timeoutHelper.request(requestType, 30_000);
        PpcpManager.getInstance().request(new EnterVideoRoomRequest(role, roomId, avReportDuration, avReportUrl, NetworkTypeUtils.getNetworkType()));
    }

    public void sendUserStatus(int userId, int type, int status) {
        // Builds operation 56 with _reserved as a string containing a JSON object of uid, type and
        // status. This is the same nested form that phone-status replies are read from. It is sent
        // through sendRequest, with no callback or timer.
        JSONObject obj = new JSONObject();
        try {
            JSONObject objReserved = new JSONObject();
            objReserved.put("uid", userId);
            objReserved.put("type", type);
            objReserved.put("status", status);
            obj.put("_reserved", objReserved.toString());
            obj.put("_operation", 56);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(obj);
    }

    public void sendRequest(JSONObject msg) {
        // Wraps any prepared message in a SendOperationRequest; nothing is registered, so no reply
        // or timeout reaches a callback.
        PpcpManager.getInstance().request(new SendOperationRequest(msg.toString()));
    }

    public void sendOperationRequest(int operationType, JSONObject msg, SelfOperationCallback selfOperationCallback) {
        // One pending request per operation code. Since the key is toRequestKey(operationType),
        // mic on (49) and mic off (50) use different keys and can both be pending. The timer is
        // armed and the callback stored before sending. A type 18 reply or onTimeout completes it.
        int requestType = toRequestKey(operationType);
        if (pendingCallbacks.containsKey(requestType)) {
            Logger.I(TAG + "#operateRoom#operationType " + operationType + " exist return！！！");
            return;
        }
        timeoutHelper.request(requestType, 30_000);
        pendingCallbacks.put(requestType, selfOperationCallback);
        PpcpManager.getInstance().request(new SendOperationRequest(msg.toString()));
    }

    /**
     * The offset keeps operation keys (100018 and up for non-negative codes) apart from plain keys
     * such as 0, 1, 4, 7, 13 and 1024. onTimeout uses key >= toRequestKey(0) to tell them apart
     * and subtracts the offset to recover the code.
     */
    private int toRequestKey(int operateType) {
        // 操作类型偏移后作为回调表和超时的键
        return 100018 + operateType;
    }

    @Override
    public void onTimeout(final TimeoutHelper<Integer> helper, final Integer key) {
        Logger.I(TAG + "#onTimeout" + " thread: " + Thread.currentThread().getName());
        AppExecutors.getInstance()
                .getMainThreadExecutor()
                .execute(new Runnable() {

                    @Override
                    public void run() {
                        timeoutHelper.cancel(key);
                        // A timeout fails only the oldest queued join.
                        if (key == 6) {
                            if (queuedCallbacks.size() > 0) {
                                SelfOperationCallback callback = queuedCallbacks.remove(0);
                                if (callback == null) {
                                    return;
                                }
                                notifyCallback(VideoRoomManager.this, key, 2, "", callback);
                            }
                        } else if (key == 13) {
                            if (selfCallback != null) {
                                selfCallback.onChangeSeat(2, null);
                            }
                        } else if (key == 1024) {
                            if (roomInfoCallback != null) {
                                RoomInfoCallback infoCallback = roomInfoCallback;
                                roomInfoCallback = null;
                                infoCallback.onRoomInfoGet(null);
                            }
                        } else {
                            // Operation keys are turned back into type 18 data. Key 100067 becomes
                            // {"_operation":49}, which dispatches onMicStateChanged(2, 49). Plain
                            // keys dispatch with empty data, so key 7 gives onRoomMembers(2,
                            // null).
                            SelfOperationCallback callback = pendingCallbacks.remove(key);
                            if (callback == null) {
                                return;
                            }
                            if (key >= toRequestKey(0)) {
                                notifyCallback(VideoRoomManager.this, 18, 2, "{\"_operation\":" + (key - toRequestKey(0)) + "}", callback);
                                return;
                            }
                            notifyCallback(VideoRoomManager.this, key, 2, "", callback);
                        }
                    }
                });
    }

    /**
     * Static bridge used by the timeout Runnable; it forwards to the given manager's
     * dispatchSelfCallback unchanged.
     */
    static void notifyCallback(VideoRoomManager videoRoomManager, int requestType, int errorCode, String data, SelfOperationCallback callback) {
        videoRoomManager.dispatchSelfCallback(requestType, errorCode, data, callback);
    }
}
