/*
 * Fans video-room push events out to two room managers: the VideoRoomManager singleton from the
 * callback package and the core room VideoRoomManager fetched from the application. handleEvent
 * sends the invitation event to the singleton's onRoomEvent alone and offers every other name to
 * two switches in turn, one for member and room pushes and one for results of the user's own
 * requests. The two switches share no case names, so at most one of them acts on any event. Each
 * match becomes a numeric push or request type, and both managers receive it in the same call.
 */
package app.event.dispatch;

import app.videoroom.callback.VideoRoomManager;

import cn.velmeria.hospital.doctor.core.AppApplication;

/**
 * 视频房间事件处理器
 *
 */
public class VideoRoomEventHandler implements EventHandler {
    /**
     * Maps member and room event names to push type codes, for example onMemberJoinVideoRoom to
     * 101 and onMemberSpeaking to 113; names it does not list do nothing here.
     */
    private void dispatchVideoRoomEvent(int requestId, String event, String data) {
        switch (event) {
            case "onMemberJoinVideoRoom":
                dispatchRoomPush(requestId, 101, data);
                break;
            case "onMemberExitVideoRoom":
                dispatchRoomPush(requestId, 102, data);
                break;
            case "onMemberChangeAVType":
                dispatchRoomPush(requestId, 103, data);
                break;
            case "onMemberSendMessage":
                dispatchRoomPush(requestId, 104, data);
                break;
            case "onVideoRoomShutDown":
                dispatchRoomPush(requestId, 112, data);
                break;
            case "onMemberReserveEnd":
                dispatchRoomPush(requestId, 105, data);
                break;
            case "onMemberSubscribe":
                dispatchRoomPush(requestId, 106, data);
                break;
            case "onMemberDisSubscribe":
                dispatchRoomPush(requestId, 107, data);
                break;
            case "onAVTypeChanged":
                dispatchRoomPush(requestId, 108, data);
                break;
            case "onMemberForbidSpeak":
                dispatchRoomPush(requestId, 109, data);
                break;
            case "onMemberSeparated":
                dispatchRoomPush(requestId, 110, data);
                break;
            case "onUserInterrupted":
                dispatchRoomPush(requestId, 111, data);
                break;
            case "onMemberSeatStateChanged":
                dispatchRoomPush(requestId, 114, data);
                break;
            case "onMemberSpeaking":
                dispatchRoomPush(requestId, 113, data);
                break;
            case "onRoomOperation":
                dispatchRoomPush(requestId, 115, data);
                break;
            case "onRoomMsgSend":
                // Room messages skip dispatchRoomPush and go only to the singleton's
                // onRoomMessage, so the core room manager never sees them.
                VideoRoomManager.getInstance().onRoomMessage(requestId, data);
                break;
            case "onRoomSeekHelpEnd":
                dispatchRoomPush(requestId, 117, data);
                break;
            // These four names are matched but have no action, so they produce no call to either
            // manager.
            case "onVoiceRecognition":
            case "onRoomHospitalNumUpdate":
            case "onRoomSetText":
            case "onMemberKickouted":
        }
    }

    /**
     * Maps results of the user's own room requests to request type codes, for example
     * onSelfJoinVideoRoom to 0 and onSelfSeekHelp to 116, and hands each one to
     * onSelfRequestResult.
     */
    private void dispatchSelfEvent(int requestId, String event, String data) {
        switch (event) {
            case "onSelfJoinVideoRoom":
                onSelfRequestResult(requestId, 0, data);
                break;
            case "onSelfExitVideoRoom":
                onSelfRequestResult(requestId, 1, data);
                break;
            case "onSelfChangeAVType":
                onSelfRequestResult(requestId, 2, data);
                break;
            case "onSelfChangeSelfAVType":
                onSelfRequestResult(requestId, 6, data);
                break;
            case "onSelfVideoSubscribe":
                onSelfRequestResult(requestId, 4, data);
                break;
            case "onSelfMavDisSubscribe":
                onSelfRequestResult(requestId, 5, data);
                break;
            case "onGetRoomInfo":
                // onGetRoomInfo is reported twice: first as type 1024, then, by falling through,
                // as 18 like onSelfOperateRoom.
                onSelfRequestResult(requestId, 1024, data);
                // falls through
            case "onSelfOperateRoom":
                onSelfRequestResult(requestId, 18, data);
                break;
            case "onSelfForbidSpeak":
                onSelfRequestResult(requestId, 8, data);
                break;
            case "onSelfSeparateMember":
                onSelfRequestResult(requestId, 9, data);
                break;
            case "onSelfGetRoomMember":
                onSelfRequestResult(requestId, 7, data);
                break;
            case "onSelfSendVideoRoomMessage":
                onSelfRequestResult(requestId, 3, data);
                break;
            case "onSelfSeekHelp":
                onSelfRequestResult(requestId, 116, data);
                break;
            case "onSelfChangeSeatState":
                onSelfRequestResult(requestId, 13, data);
                break;
            case "onSelfEvaluateSeekHelp":
                onSelfRequestResult(requestId, 118, data);
                break;
            // A keep-alive that reaches this handler is treated as a request result of type 120.
            case "onKeepAlive":
                onSelfRequestResult(requestId, 120, data);
                break;
            case "onSelfGetRoomMessage":
                onSelfRequestResult(requestId, 119, data);
                break;
            case "onSelfSetRtmp":
                onSelfRequestResult(requestId, 122, data);
                break;
        }
    }

    /**
     * Room events reach both room managers: the rooms' and the consult video room's.
     */
    private void dispatchRoomPush(int requestId, int pushType, String data) {
        // The singleton is called first and then the core manager, both with the same request id,
        // type and data; if the first call throws, the second is skipped.
        VideoRoomManager.getInstance().dispatchRoomPush(requestId, pushType, data);
        AppApplication.getInstance().getManager(cn.velmeria.hospital.doctor.core.manager.room.VideoRoomManager.class).onRecvMemberData(requestId, pushType, data);
    }

    private void onSelfRequestResult(int requestId, int requestType, String data) {
        // Uses the same two-manager order as dispatchRoomPush, but through the self-request entry
        // points.
        VideoRoomManager.getInstance().onSelfRequestResult(requestId, requestType, data);
        AppApplication.getInstance().getManager(cn.velmeria.hospital.doctor.core.manager.room.VideoRoomManager.class).onRecvSelfReqData(requestId, requestType, data);
    }

    @Override
    public void handleEvent(int requestId, String event, String data) {
        // The event name must be non-null, since equals is called on it.
        if (event.equals("onReserveInvate")) {
            VideoRoomManager.getInstance().onRoomEvent(requestId, data);
        } else {
            dispatchVideoRoomEvent(requestId, event, data);
            dispatchSelfEvent(requestId, event, data);
        }
    }
}
