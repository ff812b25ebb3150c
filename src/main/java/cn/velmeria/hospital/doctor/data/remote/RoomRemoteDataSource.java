package cn.velmeria.hospital.doctor.data.remote;

import app.api.LoadingStates;
import app.api.RoomOrderApi;
import app.consult2.GetOrderRequest;
import consult.SaveRoomSettingRequest;
import app.http.RequestCallback;
import app.http.ResponseStatus;
import app.room.request.RoomPptRequest;
import app.room.request.TopicFileRequest;

import cn.velmeria.hospital.doctor.core.entity.consult.GetOrderInfo;
import cn.velmeria.hospital.doctor.core.entity.room.RoomPptInfo;

/**
 * Remote implementation of RoomOrderApi. Each call wraps the callback in a new request and
 * executes it immediately. Results come back only through the callback.
 */
public class RoomRemoteDataSource implements RoomOrderApi {

    @Override
    public void getOrder(int roomId, RequestCallback<GetOrderInfo> getOrderInfoRequestCallback) {
        GetOrderRequest getOrderRequest = new GetOrderRequest(getOrderInfoRequestCallback);
        getOrderRequest.setAppointmentId(roomId);
        getOrderRequest.execute();
    }

    /**
     * All five values are forwarded without null or empty checks. With a Void callback, success
     * carries no data.
     */
    @Override
    public void saveRoomSetting(int roomId, String modelId, String openId, String key, String channelNo, RequestCallback<Void> saveRoomSettingRequestCallback) {
        SaveRoomSettingRequest saveRoomSettingRequest = new SaveRoomSettingRequest(saveRoomSettingRequestCallback);
        saveRoomSettingRequest.setRoomId(roomId);
        saveRoomSettingRequest.setTopic(modelId);
        saveRoomSettingRequest.setPptName(openId);
        saveRoomSettingRequest.setPptUrl(key);
        saveRoomSettingRequest.setOpenId(channelNo);
        saveRoomSettingRequest.execute();
    }

    @Override
    public void getRoomPpt(int roomId, int consultId, RequestCallback<RoomPptInfo> getRoomPptRequestCallback) {
        RoomPptRequest getRoomPptRequest = new RoomPptRequest(getRoomPptRequestCallback);
        getRoomPptRequest.setUserId(consultId);
        getRoomPptRequest.setRoomId(roomId);
        getRoomPptRequest.execute();
    }

    @Override
    public void getRoomString(int roomId, String type, RequestCallback<String> getAppointmentTextRequestCallback) {
        TopicFileRequest topicFileRequest = new TopicFileRequest(getAppointmentTextRequestCallback);
        topicFileRequest.setAppointmentId(roomId);
        topicFileRequest.setTopic(type);
        topicFileRequest.execute();
    }

    /**
     * Loading states are tied to this instance. The qualified this is the same object as plain
     * this here.
     */
    @Override
    public ResponseStatus getDataState() {
        return LoadingStates.loadingStateIdle(RoomRemoteDataSource.this);
    }

    @Override
    public ResponseStatus getRefreshState() {
        return LoadingStates.loadingStateCancelled(RoomRemoteDataSource.this);
    }
}
