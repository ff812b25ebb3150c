/*
 * Receives server pushes about the room from VideoRoomManager.dispatchRoomPush, one method per
 * push type, with missing numeric fields passed as 0. Pushes carrying a nonzero error code never
 * reach it.
 */
package app.videoroom.callback;

import cn.velmeria.hospital.doctor.core.entity.consult.video.VideoRoomResultInfo;
import cn.velmeria.hospital.doctor.core.entity.dcp.room.MemberJoinVideoRoom;

/**
 * VideoRoomManager回调
 */
public interface VideoRoomListener {

    void onMemberJoin(MemberJoinVideoRoom memberJoinVideoRoom);
    void onMemberLeave(int userId);
    void onRoomInfo(VideoRoomResultInfo infoResult);
    void onAvTypeChanged(int avType);
    void onUserAvType(int userId, int avType);
    void onUserSeatChanged(int userId, byte seatType, int sound);
    void onSubscribeEvent(int userId, int seqId, int duration);
    void onSeatStateChanged(int seatState);
    void onRoomShutdown(int shutDownResult);
}
