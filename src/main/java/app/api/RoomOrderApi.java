/*
 * Declares room and order operations as an interface that extends LifecycleApi, and each result
 * arrives through a RequestCallback.
 */
package app.api;

import app.http.RequestCallback;
import cn.velmeria.hospital.doctor.core.entity.consult.GetOrderInfo;
import cn.velmeria.hospital.doctor.core.entity.room.RoomPptInfo;

public interface RoomOrderApi extends LifecycleApi {

    void getOrder(int appointmentId,
                  RequestCallback<GetOrderInfo> callback);

    /**
     * topic, pptName, pptUrl and openId are four adjacent Strings after roomId, so only their
     * order tells them apart.
     */
    void saveRoomSetting(int roomId,
                         String topic,
                         String pptName,
                         String pptUrl,
                         String openId,
                         RequestCallback<Void> callback);

    void getRoomString(int appointmentId,
                       String topic,
                       RequestCallback<String> callback);

    /**
     * roomId and userId are adjacent ints.
     */
    void getRoomPpt(int roomId,
                    int userId,
                    RequestCallback<RoomPptInfo> callback);
}
