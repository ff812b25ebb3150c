/*
 * Declares the consulting-room data calls: a live-video check by order id, uploading journey,
 * address and coordinates, the schedule list, RoomPptInfo details and banner info. Each returns
 * void and reports through an OnResultCallback.
 */
package cn.velmeria.hospital.doctor.data;

import cn.velmeria.hospital.doctor.core.entity.consult.GetOrderInfo;
import cn.velmeria.hospital.doctor.core.entity.room.RoomBannerInfo;
import cn.velmeria.hospital.doctor.core.entity.room.RoomPptInfo;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

/**
 * Longitude and latitude are passed as Strings, and getScheduleList's callback is typed Void.
 */
public interface RoomDataSource extends BaseDataSource {

    /**
     * 获取视频直播校验信息
     */
    void getVideoLiveCheck(int orderId, OnResultCallback<GetOrderInfo> callbacks);

    /**
     * 上传地址等信息
     */
    void uploadLocationNetwork(int id, String journey, String address, String longitude, String latitude, OnResultCallback<Void> callbacks);

    /**
     * 获取排期列表
     */
    void getScheduleList(int orderId, int module, OnResultCallback<Void> callbacks);

    /**
     * 获取ppt详情
     */

    void getRoomPptInfo(int medicalId, int moduleId, OnResultCallback<RoomPptInfo> callbacks);

    /**
     * 获取诊室Banner信息
     */
    void getRoomBannerInfo(int orderId, OnResultCallback<RoomBannerInfo> callbacks);

}
