/*
 * Implements RoomOrderApi by turning each call into one request object. The arguments are copied
 * onto the request with setters, execute() sends it, and the result reaches the caller only
 * through the supplied RequestCallback. The class holds no state, and its two status getters
 * return idle and cancelled statuses from LoadingStates bound to this instance.
 */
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

public class RoomRemoteDataSource implements RoomOrderApi {

    @Override
    public void getOrder(int appointmentId, RequestCallback<GetOrderInfo> getOrderInfoRequestCallback) {
        // appointmentId is the only field, and the order comes back as GetOrderInfo.
        GetOrderRequest getOrderRequest = new GetOrderRequest(getOrderInfoRequestCallback);
        getOrderRequest.setAppointmentId(appointmentId);
        getOrderRequest.execute();
    }

    @Override
    public void saveRoomSetting(int roomId, String topic, String pptName, String pptUrl, String openId, RequestCallback<Void> saveRoomSettingRequestCallback) {
        // Sends roomId, topic, pptName, pptUrl and openId in one request. The Void callback
        // reports only completion or failure.
        SaveRoomSettingRequest saveRoomSettingRequest = new SaveRoomSettingRequest(saveRoomSettingRequestCallback);
        saveRoomSettingRequest.setRoomId(roomId);
        saveRoomSettingRequest.setTopic(topic);
        saveRoomSettingRequest.setPptName(pptName);
        saveRoomSettingRequest.setPptUrl(pptUrl);
        saveRoomSettingRequest.setOpenId(openId);
        saveRoomSettingRequest.execute();
    }

    @Override
    public void getRoomPpt(int roomId, int userId, RequestCallback<RoomPptInfo> getRoomPptRequestCallback) {
        // Both userId and roomId are sent to fetch the RoomPptInfo.
        RoomPptRequest getRoomPptRequest = new RoomPptRequest(getRoomPptRequestCallback);
        getRoomPptRequest.setUserId(userId);
        getRoomPptRequest.setRoomId(roomId);
        getRoomPptRequest.execute();
    }

    @Override
    public void getRoomString(int appointmentId, String topic, RequestCallback<String> getAppointmentTextRequestCallback) {
        // TopicFileRequest carries appointmentId and topic, and its String response is passed to
        // the callback.
        TopicFileRequest topicFileRequest = new TopicFileRequest(getAppointmentTextRequestCallback);
        topicFileRequest.setAppointmentId(appointmentId);
        topicFileRequest.setTopic(topic);
        topicFileRequest.execute();
    }

    @Override
    public ResponseStatus getDataState() {
        // Returns the idle status that LoadingStates creates for this instance.
        return LoadingStates.loadingStateIdle(RoomRemoteDataSource.this);
    }

    @Override
    public ResponseStatus getRefreshState() {
        // The refresh status is the cancelled one from LoadingStates for this instance.
        return LoadingStates.loadingStateCancelled(RoomRemoteDataSource.this);
    }
}
