/*
 * Exposes appointment-order and room requests through RoomOrderApi as one shared instance. Every
 * request method forwards its arguments and the caller's callback unchanged to the remote source,
 * so results, errors and onFinish come straight from it. Only the two status getters are answered
 * here, from LoadingStates.
 */
package cn.velmeria.hospital.doctor.data.repositories;

import app.api.LoadingStates;
import app.api.RoomOrderApi;

import app.http.RequestCallback;
import app.http.ResponseStatus;

import cn.velmeria.hospital.doctor.core.entity.consult.GetOrderInfo;
import cn.velmeria.hospital.doctor.core.entity.room.RoomPptInfo;
import cn.velmeria.hospital.doctor.data.local.RoomLocalDataSource;
import cn.velmeria.hospital.doctor.data.remote.RoomRemoteDataSource;

public class RoomRepository implements RoomOrderApi{

    private static volatile RoomRepository instance;

    /**
     * The only data source kept. Every request method below delegates to it.
     */
    private RoomOrderApi remoteDataSource;

    private RoomRepository(RoomOrderApi localDataSource, RoomOrderApi remoteDataSource) {
        this.remoteDataSource = remoteDataSource;
    }

    /**
     * Double-checked locking on the class. Together with the volatile field, this builds a single
     * instance even when first called from several threads.
     */
    public static RoomRepository getInstance() {
        if (instance == null) {
            synchronized (RoomRepository.class) {
                if (instance == null) {
                    instance = new RoomRepository(new RoomLocalDataSource(), new RoomRemoteDataSource());
                }
            }
        }
        return instance;
    }


    @Override
    public void getOrder(int appointmentId, RequestCallback<GetOrderInfo> callback) {
        // The callback is passed through unwrapped, so nothing is cached and the caller sees the
        // remote status and onFinish directly.
        remoteDataSource.getOrder(appointmentId,callback);

    }

    @Override
    public void saveRoomSetting(int roomId, String topic, String pptName, String pptUrl, String openId, RequestCallback<Void> callback) {
        remoteDataSource.saveRoomSetting(roomId,topic,pptName,pptUrl,openId,callback);
    }

    @Override
    public void getRoomPpt(int roomId, int userId, RequestCallback<RoomPptInfo> callback) {
        remoteDataSource.getRoomPpt(roomId,userId,callback);
    }

    @Override
    public void getRoomString(int appointmentId, String topic, RequestCallback<String> callback) {
        remoteDataSource.getRoomString(appointmentId,topic,callback);
    }

    @Override
    public ResponseStatus getDataState() {
        // The idle state from LoadingStates, built with this repository as its argument.
        return LoadingStates.loadingStateIdle(this);
    }

    @Override
    public ResponseStatus getRefreshState() {
        // The cancelled state from LoadingStates, built with this repository as its argument.
        return LoadingStates.loadingStateCancelled(this);
    }


}
