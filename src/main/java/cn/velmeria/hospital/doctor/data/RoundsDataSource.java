package cn.velmeria.hospital.doctor.data;

import cn.velmeria.hospital.doctor.core.entity.consult.AuxiliaryMaterialInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.FirstJourneyInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.IntentionTimeInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.OrderDetailsInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.OrderInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.OrderListInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.RoundsAppeal;
import cn.velmeria.hospital.doctor.core.entity.rounds.RoundsAppointmentInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.RoundsAssociatedMedicalInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.RoundsMedicalDetailsInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.RoundsMedicalInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.WaitRoundsPatientInfo;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.List;

/**
 * 查房
 */
public interface RoundsDataSource extends BaseDataSource {

    /**
     * 待查房患者列表查询
     */
    void getWaitRoundsPatients(String hosCode, int areaCode, int progress, int duation, OnResultCallback<List<WaitRoundsPatientInfo>> callback);

    /**
     * 手动添加查房列表 需要填写字段
     */
    void addPatientInfo(RoundsMedicalInfo medicalInfo, OnResultCallback<WaitRoundsPatientInfo> callback);

    /**
     * 修改查房患者信息
     */
    void modPatientInfo(RoundsMedicalInfo medicalInfo, OnResultCallback<Void> callback);


    /**
     * 删除指定查房列表中的患者
     */
    void deletePatient(String selectList, OnResultCallback<Void> callback);

    /**
     * 获取指定查房信息临床资料
     */
    void getRoundsAssociatedMedical(int roundsDetailsId, OnResultCallback<List<RoundsAssociatedMedicalInfo>> callback);

    /**
     * 获取指定查房的检查资料
     */
    void getMedicalAuxiliaryInspect(int roundsDetailsId, OnResultCallback<List<AuxiliaryMaterialInfo>> callback);


    /**
     * 获取指定查房信息的患者详情
     */
    void getPatientDetail(int roundsDetailsId, OnResultCallback<RoundsMedicalDetailsInfo> callback);


    /**
     * 完成指定查房
     */
    void checkRoundsMedical(String roundsDetailsId, String addContent, int supplements, String happyName, OnResultCallback<RoundsMedicalDetailsInfo> callback);

    /**
     * 查房申诉
     */
    void getConfigureFile(OnResultCallback<List<RoundsAppeal>> callback);

    /**
     * 上传查房材料
     */
    void uploadMaterialConfirm(int id, String imageUrl, OnResultCallback<String> callback);

    /**
     * 删除查房材料
     */
    void deleteMaterial(int roundsId, int imageId, String imageslist, OnResultCallback<String> callback);

    /**
     * 上传初诊确认单
     */
    void uploadFirstJourneyConfirm(String selectList, OnResultCallback<FirstJourneyInfo> callback);

    /**
     * 查房意向时间配置文件
     */
    void getIntentionTimeConfig(OnResultCallback<List<IntentionTimeInfo>> callback);

    /**
     * 提交申请申请查房
     */
    void submitOrder(RoundsAppointmentInfo appointmentInfo, int type, OnResultCallback<OrderInfo> callback);

    /**
     * 接受查房申请
     */
    void receiveRounds(int reqid, String rejectTime, OnResultCallback<Void> callback);

    /**
     * 拒绝查房申请
     */
    void refusalRounds(int reqid, int refuseFlag, String rejectTime, OnResultCallback<Void> callback);

    /**
     * 预约订单列表
     */
    void getOrderList(int agreeFlag, int reqStatus, String beginDt, boolean isSponsor, String searchword, OnResultCallback<OrderListInfo> callback);

    /**
     * 预约订单详情
     */
    void getOrderDetails(int reqId, OnResultCallback<OrderDetailsInfo> callback);

    /**
     * 更新查房指定的相关人员
     */
    void updateOrderRelated(int type, int reqId, int relativeId, OnResultCallback<Void> callback);

    /**
     * 查房完成
     */
    void finishOrderVisit(int reqId, int diagnoValue, OnResultCallback<Void> callback);


    /**
     * 保存预约订单详情
     */
    void saveOrderDetailsInfo(int reqId, OrderDetailsInfo infoList);

    /**
     * 刷新预约订单详情
     */
    void refreshOrderDetailsInfo();

    /**
     * 保存查房患者详情
     */
    void savePatientDetails(int roundsDetailsId, RoundsMedicalDetailsInfo infoList);

    /**
     * 刷新查房患者详情
     */
    void refreshPatientDetails();
}
