/*
 * Sends video-room requests as JSON strings through the PpcpInterface obtained from DcpManager,
 * and routes the asynchronous answers back on the UI thread. Each tracked request stores its
 * listener in mCallbacks under its request type and starts a 45-second timer. Whichever arrives
 * first, the reply in onRecvSelfReqData or onTimeout, removes the entry and dispatches through
 * distributeSelfCallback, so the later one finds nothing and does nothing. While a request type is
 * pending, a second call of that type sends nothing. Member events go to a single registered
 * member listener. onManagerCreate must run before any request, since it sets the interface and
 * the timer helper.
 */
package cn.velmeria.hospital.doctor.core.manager.room;

import cn.velmeria.doctorlibrary.util.handler.AppHandlerProxy;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.util.timeout.TimeoutHelper;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.consult.video.VideoRoomResultInfo;
import cn.velmeria.hospital.doctor.core.manager.BaseManager;
import cn.velmeria.hospital.doctor.core.manager.common.DcpManager;

import com.ppcp.manger.PpcpInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoRoomManager extends BaseManager implements VideoRoomState, TimeoutHelper.OnTimeoutCallback<Integer> {

    private final String TAG = VideoRoomManager.class.getSimpleName();

    /**
     * Request types. Each is the key in mCallbacks and the timer id for its request, and replies
     * are matched by the reqType passed to onRecvSelfReqData.
     */
    public static final int REQUEST_TYPE_JOIN_VIDEO_ROOM = 0;
    public static final int REQUEST_TYPE_EXIT_VIDEO_ROOM = 1;
    public static final int REQUEST_TYPE_CHANGE_AV_TYPE = 2;
    public static final int REQUEST_TYPE_SEND_VIDEO_ROOM_MESSAGE = 3;
    public static final int REQUEST_TYPE_MAV_SUBSCRIBE = 4;
    public static final int REQUEST_TYPE_MAV_DIS_SUBSCRIBE = 5;
    public static final int REQUEST_TYPE_SELF_CHANGE_AV_TYPE = 6;
    public static final int REQUEST_TYPE_GET_ROOM_MEMBER = 7;
    public static final int REQUEST_TYPE_FORBID_SPEAK = 8;
    public static final int REQUEST_TYPE_SEPARATE_MEMBER = 9;
    public static final int REQUEST_TYPE_PAUSE_MIC = 10;
    public static final int REQUEST_TYPE_SELF_INTERRUPTED = 11;
    public static final int REQUEST_TYPE_SET_PCC_PARAM = 12;

    //用户类型
    public static final int USER_TYPE_DOCTOR = 1;

    public static final int DOCTOR_RESPONSE_DOOR_REFUSE = -1;
    public static final int DOCTOR_RESPONSE_DOOR_ACCEPT = 0;

    //视频模式
    public static final int AV_TYPE_VIDEO = 0;
    //语音模式
    public static final int AV_TYPE_VOICE = 1;

    //关闭语音视频权限
    public static final int VIDEO_VOICE_CLOSED = 1;
    //开放语音视频权限
    public static final int VIDEO_VOICE_OPEN = 2;

    //禁言状态
    //不禁言
    public static final int FORBID_TYPE_REMOVE_FORBID = 1;
    //禁言
    public static final int FORBID_TYPE_FORBID = 0;

    //分房间状态
    //否
    public static final int SEPARATE_TYPE_NO = 0;
    //确定
    public static final int SEPARATE_TYPE_SURE = 1;

    public static final int USER_TYPE_ADMIN = 2;

    /**
     * Member event keys sit on a base of 100. For example, MESSAGE_TYPE_MEMBER_SEPARATED is 100 +
     * 10 = 110, while the shutdown key 112 is written directly.
     */
    private static final int MESSAGE_TYPE_MEMBER_BASE = 100;
    
    public static final int MESSAGE_TYPE_MEMBER_JOIN_VIDEO_ROOM = MESSAGE_TYPE_MEMBER_BASE + 1;
    
    public static final int MESSAGE_TYPE_MEMBER_EXIT_VIDEO_ROOM = MESSAGE_TYPE_MEMBER_BASE + 2;
    
    public static final int MESSAGE_TYPE_MEMBER_MEMBER_CHANGE_AV_TYPE = MESSAGE_TYPE_MEMBER_BASE + 3;
    
    public static final int MESSAGE_TYPE_MEMBER_SEND_MSG = MESSAGE_TYPE_MEMBER_BASE + 4;
    
    public static final int MESSAGE_TYPE_MEMBER_RESERVE_END = MESSAGE_TYPE_MEMBER_BASE + 5;
    
    public static final int MESSAGE_TYPE_MEMBER_MAV_SUBSCRIBE = MESSAGE_TYPE_MEMBER_BASE + 6;
    
    public static final int MESSAGE_TYPE_MEMBER_MAV_DIS_SUBSCRIBE = MESSAGE_TYPE_MEMBER_BASE + 7;
    
    public static final int MESSAGE_TYPE_MEMBER_ON_AV_TYPE_CHANGED = MESSAGE_TYPE_MEMBER_BASE + 8;
    
    public static final int MESSAGE_TYPE_MEMBER_FORBID_SPEAK = MESSAGE_TYPE_MEMBER_BASE + 9;
    
    public static final int MESSAGE_TYPE_MEMBER_SEPARATED = MESSAGE_TYPE_MEMBER_BASE + 10;

    public static final int MESSAGE_TYPE_MEMBER_USER_INTERRUPTED = MESSAGE_TYPE_MEMBER_BASE + 11;

    public static final int MESSAGE_TYPE_VIDEO_ROOM_SHUTDOWN = 112;

    /**
     * In milliseconds, so a tracked request is reported through onTimeout after 45 seconds without
     * a reply.
     */
    public static final int MAX_REQUEST_WAIT_TIME = 45000;

    private AppApplication mApplication;
    /**
     * Static, so every instance shares it, and the latest onManagerCreate sets it. Each request
     * method sends nothing while it is null.
     */
    private static PpcpInterface mDcpInterface;

    /**
     * Holds at most one pending listener per request type. An entry leaves the map when its reply
     * or its timeout is handled.
     */
    private Map<Integer, OnRoomSelfStateChangeListener> mCallbacks = new HashMap<>();

    private TimeoutHelper<Integer> mTimeoutHelper;
    /**
     * Only one member listener is kept; registering again replaces the previous one.
     */
    private OnRoomMemberStateChangeListener mMemberChangeListener;

    @Override
    public void onManagerCreate(AppApplication application) {
        // Registers this manager with the application singleton, while mApplication keeps the
        // instance passed in.
        AppApplication.getInstance().injectManager(this);
        mApplication = application;
        mDcpInterface = mApplication.getManager(DcpManager.class).getDcpInterface();
        mTimeoutHelper = new TimeoutHelper<>();
        // Routes expired request ids to onTimeout below.
        mTimeoutHelper.setCallback(this);
    }

    public void registerMemberChangeListener(OnRoomMemberStateChangeListener listener){
        mMemberChangeListener = listener;
    }
    
    public void unRegisterMemberChangeListener(){
        mMemberChangeListener = null;
    }

    @Override
    public void joinVideoRoom(int reserveId, int userType, String userName, OnRoomSelfStateChangeListener listener) {
        // A null interface or an already pending join makes this call a silent no-op, and the
        // given listener is never called.
        if (mDcpInterface != null && !mCallbacks.containsKey(REQUEST_TYPE_JOIN_VIDEO_ROOM)){
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("_reserveID", reserveId);
                // reserveId is sent both as the reserve id and as the room id. The client version
                // is fixed at 1008.
                jsonObject.put("_roomID", reserveId);
                jsonObject.put("_userName", userName);
                jsonObject.put("_userType", userType);
                int clientVersion = 1008;
                jsonObject.put("_clientVersion", clientVersion);
                Logger.log(TAG, TAG + "->joinVideoRoom()->json:" + jsonObject.toString());
                // The listener is stored and the timer started before Request is sent, so a reply
                // that comes back at once still finds its entry. The JSON puts come earlier still,
                // so a JSONException leaves nothing registered.
                mCallbacks.put(REQUEST_TYPE_JOIN_VIDEO_ROOM, listener);
                mTimeoutHelper.request(REQUEST_TYPE_JOIN_VIDEO_ROOM, MAX_REQUEST_WAIT_TIME);
                mDcpInterface.Request("joinVideoRoom", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void exitVideoRoom(int roomID, OnRoomSelfStateChangeListener listener) {
        // Same pattern as joinVideoRoom, with only the room id in the payload.
        if (mDcpInterface != null && !mCallbacks.containsKey(REQUEST_TYPE_EXIT_VIDEO_ROOM)){
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("_roomID", roomID);
                Logger.log(TAG, TAG + "->exitVideoRoom()->json:" + jsonObject.toString());
                mCallbacks.put(REQUEST_TYPE_EXIT_VIDEO_ROOM, listener);
                mTimeoutHelper.request(REQUEST_TYPE_EXIT_VIDEO_ROOM, MAX_REQUEST_WAIT_TIME);
                mDcpInterface.Request("exitVideoRoom", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void changeAVType(int roomID, int avType, OnRoomSelfStateChangeListener listener) {
        // Sends the room id and the requested audio/video type, for example AV_TYPE_VOICE (1).
        if (mDcpInterface != null && !mCallbacks.containsKey(REQUEST_TYPE_CHANGE_AV_TYPE)){
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("_roomID", roomID);
                jsonObject.put("_avType", avType);
                Logger.log(TAG, TAG + "->changeAVType()->json:" + jsonObject.toString());
                mCallbacks.put(REQUEST_TYPE_CHANGE_AV_TYPE, listener);
                mTimeoutHelper.request(REQUEST_TYPE_CHANGE_AV_TYPE, MAX_REQUEST_WAIT_TIME);
                mDcpInterface.Request("changeAVType", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void sendVideoRoomMessage(int roomID, String msg, OnRoomSelfStateChangeListener listener) {
        // The message text is placed under _msg and escaped by JSONObject.
        if (mDcpInterface != null && !mCallbacks.containsKey(REQUEST_TYPE_SEND_VIDEO_ROOM_MESSAGE)){
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("_roomID", roomID);
                jsonObject.put("_msg", msg);
                Logger.log(TAG, TAG + "->sendVideoRoomMessage()->json:" + jsonObject.toString());
                mCallbacks.put(REQUEST_TYPE_SEND_VIDEO_ROOM_MESSAGE, listener);
                mTimeoutHelper.request(REQUEST_TYPE_SEND_VIDEO_ROOM_MESSAGE, MAX_REQUEST_WAIT_TIME);
                mDcpInterface.Request("sendVideoRoomMessage", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void mavSubscribe(int publisherID, OnRoomSelfStateChangeListener listener) {
        // Keyed by publisher id rather than room id.
        if (mDcpInterface != null && !mCallbacks.containsKey(REQUEST_TYPE_MAV_SUBSCRIBE)){
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("_publisherID", publisherID);
                Logger.log(TAG, TAG + "->mavSubscribe()->json:" + jsonObject.toString());
                mCallbacks.put(REQUEST_TYPE_MAV_SUBSCRIBE, listener);
                mTimeoutHelper.request(REQUEST_TYPE_MAV_SUBSCRIBE, MAX_REQUEST_WAIT_TIME);
                mDcpInterface.Request("mavSubscribe", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void mavDisSubscribe(int publisherID, OnRoomSelfStateChangeListener listener) {
        // Mirrors mavSubscribe under its own request type, so a subscribe and an unsubscribe may
        // be pending at the same time.
        if (mDcpInterface != null && !mCallbacks.containsKey(REQUEST_TYPE_MAV_DIS_SUBSCRIBE)){
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("_publisherID", publisherID);
                Logger.log(TAG, TAG + "->mavDisSubscribe()->json:" + jsonObject.toString());
                mCallbacks.put(REQUEST_TYPE_MAV_DIS_SUBSCRIBE, listener);
                mTimeoutHelper.request(REQUEST_TYPE_MAV_DIS_SUBSCRIBE, MAX_REQUEST_WAIT_TIME);
                mDcpInterface.Request("mavDisSubscribe", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void changeSelfAVType(int roomID, int avType, OnRoomSelfStateChangeListener listener) {
        // The roomID argument is not put into the payload; only _avType is sent.
        if (mDcpInterface != null && !mCallbacks.containsKey(REQUEST_TYPE_SELF_CHANGE_AV_TYPE)){
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("_avType", avType);
                Logger.log(TAG, TAG + "->changeSelfAVType()->json:" + jsonObject.toString());
                mCallbacks.put(REQUEST_TYPE_SELF_CHANGE_AV_TYPE, listener);
                mTimeoutHelper.request(REQUEST_TYPE_SELF_CHANGE_AV_TYPE, MAX_REQUEST_WAIT_TIME);
                mDcpInterface.Request("changeSelfAVType", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void getRoomMember(int roomID, OnRoomSelfStateChangeListener listener) {
        // The member data arrives later as the parsed VideoRoomResultInfo passed to
        // onSelfGetRoomMember.
        if (mDcpInterface != null && !mCallbacks.containsKey(REQUEST_TYPE_GET_ROOM_MEMBER)){
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("_roomID", roomID);
                Logger.log(TAG, TAG + "->getRoomMember()->json:" + jsonObject.toString());
                mCallbacks.put(REQUEST_TYPE_GET_ROOM_MEMBER, listener);
                mTimeoutHelper.request(REQUEST_TYPE_GET_ROOM_MEMBER, MAX_REQUEST_WAIT_TIME);
                mDcpInterface.Request("getRoomMember", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void forbidSpeak(int userID, int opType, OnRoomSelfStateChangeListener listener) {
        // Sends the target user and operation code unchanged; their meaning is left to the
        // receiving side.
        if (mDcpInterface != null && !mCallbacks.containsKey(REQUEST_TYPE_FORBID_SPEAK)){
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("_userID", userID);
                jsonObject.put("_opType", opType);
                Logger.log(TAG, TAG + "->forbidSpeak()->json:" + jsonObject.toString());
                mCallbacks.put(REQUEST_TYPE_FORBID_SPEAK, listener);
                mTimeoutHelper.request(REQUEST_TYPE_FORBID_SPEAK, MAX_REQUEST_WAIT_TIME);
                mDcpInterface.Request("forbidSpeak", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void separateMember(int userID, int opType, OnRoomSelfStateChangeListener listener) {
        // Same payload shape as forbidSpeak, under its own request type and listener slot.
        if (mDcpInterface != null && !mCallbacks.containsKey(REQUEST_TYPE_SEPARATE_MEMBER)){
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("_userID", userID);
                jsonObject.put("_opType", opType);
                Logger.log(TAG, TAG + "->separateMember()->json:" + jsonObject.toString());
                mCallbacks.put(REQUEST_TYPE_SEPARATE_MEMBER, listener);
                mTimeoutHelper.request(REQUEST_TYPE_SEPARATE_MEMBER, MAX_REQUEST_WAIT_TIME);
                mDcpInterface.Request("separateMember", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void pauseMic(boolean isPause) {
        // Stores no listener and starts no timer, so no reply is dispatched for this request.
        if (mDcpInterface != null && !mCallbacks.containsKey(REQUEST_TYPE_PAUSE_MIC)){
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("isPause", isPause);
                Logger.log(TAG, TAG + "->pauseMic()->json:" + jsonObject.toString());
                mDcpInterface.Request("pauseMic", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void selfInterrupted(int interruptState) {
        // Like pauseMic, this is sent without tracking, and nothing reports back to the caller.
        if (mDcpInterface != null && !mCallbacks.containsKey(REQUEST_TYPE_SELF_INTERRUPTED)){
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("_interruptState", interruptState);
                Logger.log(TAG, TAG + "->selfInterrupted()->json:" + jsonObject.toString());
                mDcpInterface.Request("selfInterrupted", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the reply to a tracked request. It switches to the UI thread so that mCallbacks and
     * the timers are changed on the same thread as in onTimeout. A result of 0 parses the JSON;
     * any other result passes null info to the listener.
     */
    @Override
    public void onRecvSelfReqData(final int result, final int reqType, final String json) {
        AppHandlerProxy.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (mCallbacks.containsKey(reqType)){
                    // Removing the entry before dispatch frees the request type, so the listener
                    // may send the same request again from inside its callback.
                    OnRoomSelfStateChangeListener listener = mCallbacks.remove(reqType);
                    if (listener != null){
                        VideoRoomResultInfo resultInfo = null;
                        if (result == 0){
                            resultInfo = VideoRoomResultInfo.parseJson(json);
                        }
                        // Cancels the pending timer, so the answered request is not also reported
                        // as timed out.
                        mTimeoutHelper.cancel(reqType);
                        distributeSelfCallback(reqType, result, resultInfo, listener);
                    }
                }
            }
        });

    }

    /**
     * Maps a request type to its listener method and passes the result code through unchanged.
     * Types without a case here get no listener call.
     */
    private void distributeSelfCallback(int reqType, int result, VideoRoomResultInfo resultInfo, OnRoomSelfStateChangeListener listener) {
        switch (reqType){
            case REQUEST_TYPE_JOIN_VIDEO_ROOM:
                listener.onSelfJoinRoom(result, resultInfo);
                break;
            case REQUEST_TYPE_EXIT_VIDEO_ROOM:
                listener.onSelfExitRoom(result, resultInfo);
                break;
            case REQUEST_TYPE_MAV_SUBSCRIBE:
                listener.onSelfMavSubscribe(result, resultInfo);
                break;
            case REQUEST_TYPE_MAV_DIS_SUBSCRIBE:
                listener.onSelfMavDisSubscribe(result, resultInfo);
                break;
            case REQUEST_TYPE_SELF_CHANGE_AV_TYPE:
                listener.onSelfChangeAVType(result, resultInfo);
                break;
            case REQUEST_TYPE_GET_ROOM_MEMBER:
                listener.onSelfGetRoomMember(result, resultInfo);
                break;
            case REQUEST_TYPE_FORBID_SPEAK:
                listener.onSelfForbidSpeak(result, resultInfo);
                break;
            case REQUEST_TYPE_SEPARATE_MEMBER:
                listener.onSelfSeparateMember(result, resultInfo);
                break;
        }
    }

    @Override
    public void onRecvMemberData(int result, final int messageKey, final String json) {
        // A non-zero result drops the member event before any parsing or thread switch.
        if (result != 0){
            return;
        }
        AppHandlerProxy.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The JSON is parsed before the listener check, so with no listener registered the
                // parsed info is simply discarded.
                VideoRoomResultInfo resultInfo = VideoRoomResultInfo.parseJson(json);
                if (mMemberChangeListener != null){
                    // Keys 105 and 111 have no case, so those events reach no listener method.
                    switch (messageKey){
                        case MESSAGE_TYPE_MEMBER_JOIN_VIDEO_ROOM:
                            mMemberChangeListener.onMemberJoinRoom(resultInfo);
                            break;
                        case MESSAGE_TYPE_MEMBER_EXIT_VIDEO_ROOM:
                            mMemberChangeListener.onMemberExitRoom(resultInfo);
                            break;
                        case MESSAGE_TYPE_MEMBER_MEMBER_CHANGE_AV_TYPE:
                            mMemberChangeListener.onMemberChangeAvType(resultInfo);
                            break;
                        case MESSAGE_TYPE_MEMBER_MAV_SUBSCRIBE:
                            mMemberChangeListener.onMemberMavSubscribe(resultInfo);
                            break;
                        case MESSAGE_TYPE_MEMBER_MAV_DIS_SUBSCRIBE:
                            mMemberChangeListener.onMemberMavDisSubscribe(resultInfo);
                            break;
                        case MESSAGE_TYPE_MEMBER_ON_AV_TYPE_CHANGED:
                            mMemberChangeListener.onSpecialMemberChangeAVType(resultInfo);
                            break;
                        case MESSAGE_TYPE_MEMBER_FORBID_SPEAK:
                            mMemberChangeListener.onMemberForbidSpeak(resultInfo);
                            break;
                        case MESSAGE_TYPE_MEMBER_SEPARATED:
                            mMemberChangeListener.onMemberSeparate(resultInfo);
                            break;
                        case MESSAGE_TYPE_VIDEO_ROOM_SHUTDOWN:
                            // Key 112 is handled in the same switch as the member keys.
                            mMemberChangeListener.onShowDown(resultInfo);
                            break;
                    }
                }
            }
        });

    }

    /**
     * Invitation data is received and ignored.
     */
    @Override
    public void onReserveInvate(int result, String json) {

    }

    @Override
    public void setPccParam(String eq, String level, int sourceType, int streamType) {
        // The level argument is sent under the _joinLevel key. Like pauseMic, nothing is tracked
        // and no answer is dispatched.
        if (mDcpInterface != null && !mCallbacks.containsKey(REQUEST_TYPE_SET_PCC_PARAM)){
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("_eq", eq);
                jsonObject.put("_joinLevel", level);
                jsonObject.put("_recordSourceType", sourceType);
                jsonObject.put("_playStreamType", streamType);
                Logger.log(TAG, TAG + "->setPccParam()->json:" + jsonObject.toString());
                mDcpInterface.Request("setPccParam", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles an expired timer for the given request type. It switches to the UI thread so it
     * cannot interleave with onRecvSelfReqData on mCallbacks. If the reply already removed the
     * entry, nothing happens.
     */
    @Override
    public void onTimeout(TimeoutHelper<Integer> timeoutHelper, final Integer taskId) {
        AppHandlerProxy.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (mCallbacks.containsKey(taskId)){
                    OnRoomSelfStateChangeListener listener = mCallbacks.remove(taskId);
                    if (listener != null){
                        // Cancels the timer entry for this id before the listener is called.
                        mTimeoutHelper.cancel(taskId);
                        // A timeout reaches the listener as result code 2 with null info. For
                        // example, a join with no reply within 45000 ms ends in onSelfJoinRoom(2,
                        // null).
                        distributeSelfCallback(taskId, 2, null, listener);
                    }
                }
            }
        });
    }
}
