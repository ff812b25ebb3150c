/*
 * Receives the results of this client's own room requests from VideoRoomManager, each with an
 * errorCode that is 0 on success and 2 when the request timed out. Failures routed through the
 * per-request table deliver null result objects and zero ids. Mic, camera and phone-status methods
 * get the operation code or the parsed status, not a boolean. onJoinRoom serves joinRoom's queue;
 * the other methods serve per-type pending callbacks or the shared self callback.
 */
package app.videoroom.callback;

import cn.velmeria.hospital.doctor.core.entity.dcp.room.SelfChangeSeatResult;
import cn.velmeria.hospital.doctor.core.entity.dcp.room.SelfGetRoomMemberResult;
import cn.velmeria.hospital.doctor.core.entity.dcp.room.SelfJoinVideoRoomResult;
import cn.velmeria.hospital.doctor.core.entity.dcp.room.SelfVideoSubscribeResult;

public interface SelfOperationCallback {

    void onMicStateChanged(int errorCode, int micState);

    void onChangeSeat(int errorCode, SelfChangeSeatResult changeSeatResult);

    void onJoinVideoRoom(int errorCode, SelfJoinVideoRoomResult roomResult);
    void onRoomMembers(int errorCode, SelfGetRoomMemberResult memberResult);
    void onJoinRoom(int errorCode, int roomId, int avType);
    void onRoomIdReceived(int errorCode, int roomId);
    void onSubscribeResult(int errorCode, SelfVideoSubscribeResult subscribeResult);
    void onPhoneStatus(int errorCode, int phoneStatus);
    void onEvent(int errorCode);
    void onSeqEvent(int errorCode, long seq);
    void onUserSeqEvent(int errorCode, long seq, int userId);
    void onRoomAction(int errorCode, int type,  int action);
    void onCameraStateChanged(int errorCode, int cameraState);

}
