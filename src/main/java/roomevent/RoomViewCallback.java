package roomevent;

import cn.velmeria.hospital.doctor.core.entity.common.BaseMessageInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.video.VideoInfo;

/**
 * 房间页面回调
 * <p>
 * What a room screen offers to the room's event helper ({@link VideoEventHelper}): the helper
 * hands it the user's messages, tells it when the signalling session came back or ended, and may
 * ask it to refresh its views or to leave.
 */
public interface RoomViewCallback {

    /**
     * 退出房间
     */
    void exitRoom();

    /**
     * 刷新一路视频的显示信息（姓名、医院、状态）
     */
    void updateVideoInfo(VideoInfo videoInfo);

    void refreshVideoInfo(VideoInfo videoInfo);

    /**
     * 房间状态变化
     */
    void onRoomStateChanged();

    void refreshRoomState();

    /**
     * A message sent to the user while the room is open (calls, refusals...). Rooms that do not
     * act on messages ignore it.
     */
    default void onNewMessage(BaseMessageInfo baseMessageInfo) {
    }

    /**
     * The signalling session logged in again while the room was open.
     */
    default void onReconnect() {
    }

    /**
     * The signalling session ended (logout or login elsewhere): the room closes.
     */
    default void onStopRoom() {
    }
}
