/*
 * Receives room traffic from VideoRoomManager. Message types 301 and 302 arrive as interactive
 * items, 305 as seat changes and 306 as scene changes. Replies of request type 119 arrive as
 * interactive results.
 */
package app.videoroom.callback;

import cn.velmeria.hospital.doctor.core.entity.room.InteractiveMsgResult;
import cn.velmeria.hospital.doctor.core.entity.room.RoomInteractiveMsgItem;
import cn.velmeria.hospital.doctor.core.entity.room.RoomSceneChangeResult;
import cn.velmeria.hospital.doctor.core.entity.room.RoomSeatChangeResult;

public interface RoomMessageCallback {
    void onInteractiveMessage(int errorCode, RoomInteractiveMsgItem item);
    void onSeatChanged(int errorCode, RoomSeatChangeResult seatChangeResult);
    void onSceneChanged(int errorCode, RoomSceneChangeResult sceneChangeResult);
    void onInteractiveResult(int errorCode, InteractiveMsgResult interactiveMsgResult);
}
