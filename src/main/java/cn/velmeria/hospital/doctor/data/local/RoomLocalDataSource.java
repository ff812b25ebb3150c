/*
 * Implements RoomOrderApi with no stored rooms or orders. getOrder, saveRoomSetting, getRoomPpt
 * and getRoomString each call onError(null) on their callback straight away, and the state getters
 * return the LoadingStates idle and cancelled results for this instance.
 */
package cn.velmeria.hospital.doctor.data.local;

import app.api.LoadingStates;
import app.api.RoomOrderApi;

import cn.velmeria.hospital.doctor.core.entity.consult.GetOrderInfo;
import cn.velmeria.hospital.doctor.core.entity.room.RoomPptInfo;

import app.http.ResponseStatus;
import app.http.RequestCallback;

public class RoomLocalDataSource implements RoomOrderApi {

    @Override
    public void getOrder(int orderCode, final RequestCallback<GetOrderInfo> callback) {
        callback.onError(null);
    }

    @Override
    public void saveRoomSetting(int settingName, String settingCode, String settingValue, String orderCode, String token, RequestCallback<Void> callback) {
        // The setting and the token are not saved, so no later read can return them. The callback
        // is called directly and must be non-null.
        callback.onError(null);
    }

    @Override
    public void getRoomPpt(int roomToken, int orgCode, final RequestCallback<RoomPptInfo> callback) {
        callback.onError(null);
    }

    @Override
    public void getRoomString(int bizCode, String containerId, final RequestCallback<String> callback) {
        callback.onError(null);
    }

    @Override
    public ResponseStatus getDataState() {
        return LoadingStates.loadingStateIdle(this);
    }

    @Override
    public ResponseStatus getRefreshState() {
        return LoadingStates.loadingStateCancelled(this);
    }
}
