package app.api;

import app.http.RequestCallback;
import cn.velmeria.hospital.doctor.core.entity.consult.GetOrderInfo;
import cn.velmeria.hospital.doctor.core.entity.room.RoomPptInfo;

/**
 * Results reach the caller only through the callback argument.
 */
public interface RoomOrderApi extends LifecycleApi {

    void getOrder(int orderId,
                  RequestCallback<GetOrderInfo> callback);

    /**
     * Four adjacent String arguments; a swapped pair compiles without error.
     */
    void saveRoomSetting(int type,
                         String remark,
                         String wdriver,
                         String orderBack,
                         String contentLength,
                         RequestCallback<Void> callback);

    /**
     * The result is a plain String, not an entity.
     */
    void getRoomString(int sex,
                       String doctype,
                       RequestCallback<String> callback);

    void getRoomPpt(int wId,
                    int type,
                    RequestCallback<RoomPptInfo> callback);
}
