package app.event.dispatch;

import app.videoroom.callback.VideoRoomManager;

/**
 * 视频房间事件处理器
 *
 */
public class VideoRoomEventHandler implements EventHandler {
    /**
     * Maps room push events to numeric codes for dispatchRoomPush. The codes do not follow case
     * order (shutdown is 112, speaking 113, seat state 114), so edit by event name, not by
     * position.
     */
    private void dispatchVideoRoomEvent(int requestId, String event, String data) {
        switch (event) {
            case "onMemberJoinVideoRoom":
                VideoRoomManager.getInstance().dispatchRoomPush(requestId, 101, data);
                break;
            case "onMemberExitVideoRoom":
                VideoRoomManager.getInstance().dispatchRoomPush(requestId, 102, data);
                break;
            case "onMemberChangeAVType":
                VideoRoomManager.getInstance().dispatchRoomPush(requestId, 103, data);
                break;
            case "onMemberSendMessage":
                VideoRoomManager.getInstance().dispatchRoomPush(requestId, 104, data);
                break;
            case "onVideoRoomShutDown":
                VideoRoomManager.getInstance().dispatchRoomPush(requestId, 112, data);
                break;
            case "onMemberReserveEnd":
                VideoRoomManager.getInstance().dispatchRoomPush(requestId, 105, data);
                break;
            case "onMemberSubscribe":
                VideoRoomManager.getInstance().dispatchRoomPush(requestId, 106, data);
                break;
            case "onMemberDisSubscribe":
                VideoRoomManager.getInstance().dispatchRoomPush(requestId, 107, data);
                break;
            case "onAVTypeChanged":
                VideoRoomManager.getInstance().dispatchRoomPush(requestId, 108, data);
                break;
            case "onMemberForbidSpeak":
                VideoRoomManager.getInstance().dispatchRoomPush(requestId, 109, data);
                break;
            case "onMemberSeparated":
                VideoRoomManager.getInstance().dispatchRoomPush(requestId, 110, data);
                break;
            case "onUserInterrupted":
                VideoRoomManager.getInstance().dispatchRoomPush(requestId, 111, data);
                break;
            case "onMemberSeatStateChanged":
                VideoRoomManager.getInstance().dispatchRoomPush(requestId, 114, data);
                break;
            case "onMemberSpeaking":
                VideoRoomManager.getInstance().dispatchRoomPush(requestId, 113, data);
                break;
            case "onRoomOperation":
                VideoRoomManager.getInstance().dispatchRoomPush(requestId, 115, data);
                break;
            // Room messages take a separate path and carry no push code.
            case "onRoomMsgSend":
                VideoRoomManager.getInstance().onRoomMessage(requestId, data);
                break;
            case "onRoomSeekHelpEnd":
                VideoRoomManager.getInstance().dispatchRoomPush(requestId, 117, data);
                break;
            // These names reach the end of the switch with no call, so they are accepted and
            // dropped.
            case "onVoiceRecognition":
            case "onRoomHospitalNumUpdate":
            case "onRoomSetText":
            case "onMemberKickouted":
        }
    }

    /**
     * Maps results of this client's own requests to codes for onSelfRequestResult. The codes are
     * sparse: 0 to 9, 13, 18, 116 to 122, and 1024.
     */
    private void dispatchSelfEvent(int requestId, String event, String data) {
        switch (event) {
            case "onSelfJoinVideoRoom":
                VideoRoomManager.getInstance().onSelfRequestResult(requestId, 0, data);
                break;
            case "onSelfExitVideoRoom":
                VideoRoomManager.getInstance().onSelfRequestResult(requestId, 1, data);
                break;
            case "onSelfChangeAVType":
                VideoRoomManager.getInstance().onSelfRequestResult(requestId, 2, data);
                break;
            case "onSelfChangeSelfAVType":
                VideoRoomManager.getInstance().onSelfRequestResult(requestId, 6, data);
                break;
            case "onSelfVideoSubscribe":
                VideoRoomManager.getInstance().onSelfRequestResult(requestId, 4, data);
                break;
            case "onSelfMavDisSubscribe":
                VideoRoomManager.getInstance().onSelfRequestResult(requestId, 5, data);
                break;
            // Because of the fall-through, onGetRoomInfo yields two calls, first with 1024 and
            // then with 18. Adding a break here would drop the second call.
            case "onGetRoomInfo":
                VideoRoomManager.getInstance().onSelfRequestResult(requestId, 1024, data);
                // falls through
            case "onSelfOperateRoom":
                VideoRoomManager.getInstance().onSelfRequestResult(requestId, 18, data);
                break;
            case "onSelfForbidSpeak":
                VideoRoomManager.getInstance().onSelfRequestResult(requestId, 8, data);
                break;
            case "onSelfSeparateMember":
                VideoRoomManager.getInstance().onSelfRequestResult(requestId, 9, data);
                break;
            case "onSelfGetRoomMember":
                VideoRoomManager.getInstance().onSelfRequestResult(requestId, 7, data);
                break;
            case "onSelfSendVideoRoomMessage":
                VideoRoomManager.getInstance().onSelfRequestResult(requestId, 3, data);
                break;
            case "onSelfSeekHelp":
                VideoRoomManager.getInstance().onSelfRequestResult(requestId, 116, data);
                break;
            case "onSelfChangeSeatState":
                VideoRoomManager.getInstance().onSelfRequestResult(requestId, 13, data);
                break;
            case "onSelfEvaluateSeekHelp":
                VideoRoomManager.getInstance().onSelfRequestResult(requestId, 118, data);
                break;
            // onKeepAlive is also matched in UserEventHandler, where it goes to a different
            // target.
            case "onKeepAlive":
                VideoRoomManager.getInstance().onSelfRequestResult(requestId, 120, data);
                break;
            case "onSelfGetRoomMessage":
                VideoRoomManager.getInstance().onSelfRequestResult(requestId, 119, data);
                break;
            case "onSelfSetRtmp":
                VideoRoomManager.getInstance().onSelfRequestResult(requestId, 122, data);
                break;
        }
    }

    @Override
    public void handleEvent(int requestId, String event, String data) {
        // event must not be null. onReserveInvate is matched exactly as written and goes only to
        // onRoomEvent.
        if (event.equals("onReserveInvate")) {
            VideoRoomManager.getInstance().onRoomEvent(requestId, data);
        } else {
            // Every other event runs through both switches. A name placed in both would be
            // delivered twice, and a name in neither is ignored.
            dispatchVideoRoomEvent(requestId, event, data);
            dispatchSelfEvent(requestId, event, data);
        }
    }
}
