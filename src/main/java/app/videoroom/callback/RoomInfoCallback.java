/*
 * Receives the parsed room-info reply, or null when the request times out or the reply cannot be
 * parsed.
 */
package app.videoroom.callback;

import cn.velmeria.hospital.doctor.core.entity.room.RoomInfoGetResult;

public interface RoomInfoCallback {

    void onRoomInfoGet(RoomInfoGetResult infoResult);
}
