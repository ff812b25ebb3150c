/*
 * Declares operations over rounds records, orders, appointments, enterprise orders, room share
 * links and appeals: reading and listing them, creating, confirming and cancelling orders and
 * appointments, and updating records. Each operation that takes a RequestCallback delivers its
 * result, or a Void acknowledgement, through that callback, typed by the entity it yields, instead
 * of returning a value. updateMedicalDetails and updateOrderDetails take no callback, so a caller
 * gets nothing back from them through this interface.
 */
package app.api;

import app.http.RequestCallback;
import cn.velmeria.hospital.doctor.core.entity.consult.AuxiliaryMaterialInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.RoomShareInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.XLBaseConfigList;
import cn.velmeria.hospital.doctor.core.entity.enterprise.XLCreateParamInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.YHBYOrderDetailInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.YHBYOrderInfo;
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

import java.util.List;

public interface RoundsService extends LifecycleApi {

    /**
     * Takes a whole RoundsMedicalInfo as the query and yields one WaitRoundsPatientInfo, unlike
     * listWaitingPatients, which pages by keyword, pageIndex, pageSize and type and yields a list.
     */
    void getWaitingPatient(RoundsMedicalInfo patientInfo, RequestCallback<WaitRoundsPatientInfo> callback);

    void submitFeedback(int orderId, int rating, String content, RequestCallback<Void> callback);

    /**
     * The order type travels as a separate int beside the appointment info, and the created order
     * comes back as an OrderInfo.
     */
    void createOrder(RoundsAppointmentInfo orderInfo, int orderType, RequestCallback<OrderInfo> callback);

    /**
     * complete is an int, not a boolean, and results arrive one page at a time as a list of
     * YHBYOrderInfo.
     */
    void listYhbyOrders(int itemId, int complete, int pageIndex, int pageSize, RequestCallback<List<YHBYOrderInfo>> callback);

    void confirmAppointment(int appointmentId, int status, RequestCallback<Void> callback);

    /**
     * 查房专家接诊，cureDt 为约定的就诊时间
     */
    void confirmReceive(int orderId, String cureDt, RequestCallback<Void> callback);

    void listIntentionTimes(RequestCallback<List<IntentionTimeInfo>> callback);

    void getFirstJourney(String openId, RequestCallback<FirstJourneyInfo> callback);

    void getRoomShareLink(int shareId, RequestCallback<RoomShareInfo> callback);

    /**
     * Has no callback, so the outcome of the write is not reported here; getMedicalDetailsById
     * reads a record back by the same medicalId.
     */
    void updateMedicalDetails(int medicalId, RoundsMedicalDetailsInfo roundsMedicalDetailsInfo);

    void queryRoundsText(int recordId, int queryType, String modelId, RequestCallback<String> callback);

    /**
     * Cancels by the string roundsNo, whereas cancelRoundsOrder cancels by the int orderId and
     * also takes a reason.
     */
    void cancelRounds(String roundsNo, RequestCallback<Void> callback);

    /**
     * Has no callback either; getOrderDetails reads the same OrderDetailsInfo back by orderId.
     */
    void updateOrderDetails(int orderId, OrderDetailsInfo orderDetailsInfo);

    void getMedicalDetailsById(int medicalId, RequestCallback<RoundsMedicalDetailsInfo> callback);

    void getOrderDetails(int orderId, RequestCallback<OrderDetailsInfo> callback);

    /**
     * beginTime and endTime are plain strings, so their format is not checked at compile time.
     */
    void getRoundsMedicalDetails(String beginTime, String endTime, int type, String openId, RequestCallback<RoundsMedicalDetailsInfo> callback);

    void saveRoundsMedical(RoundsMedicalInfo detailsInfo, RequestCallback<Void> callback);

    /**
     * Three int arguments in a row: swapping medicalId, roundsId and roundsStatus still compiles.
     */
    void updateRoundsStatus(int medicalId, int roundsId, int roundsStatus, RequestCallback<Void> callback);

    void getYhbyOrderDetail(int orderId, RequestCallback<YHBYOrderDetailInfo> callback);

    void listAuxiliaryMaterials(int orderId, RequestCallback<List<AuxiliaryMaterialInfo>> callback);

    void getAppointmentText(int appointmentId, String topic, RequestCallback<String> callback);

    void listAssociatedMedical(int orderId, RequestCallback<List<RoundsAssociatedMedicalInfo>> callback);

    /**
     * Takes orderType as an int, as createOrder does, whereas queryOrderList takes orderType as a
     * String, so a value passed between them has to be converted.
     */
    void getEnterpriseConfig(int orderType, RequestCallback<XLBaseConfigList> callback);

    void listWaitingPatients(String organizationKeyword, int pageIndex, int pageSize, int type, RequestCallback<List<WaitRoundsPatientInfo>> callback);

    void listRoundsAppeals(RequestCallback<List<RoundsAppeal>> callback);

    /**
     * onlyAssign is the only boolean filter here, and the result is a single OrderListInfo rather
     * than a List.
     */
    void queryOrderList(int pageIndex, int pageSize, String hospitalId, boolean onlyAssign, String orderType, RequestCallback<OrderListInfo> callback);

    /**
     * Keyed by appointmentId; getRoomShareLink yields the same RoomShareInfo type but is keyed by
     * shareId, so pass the id that matches the method.
     */
    void getRoomShareInfo(int appointmentId, RequestCallback<RoomShareInfo> callback);

    void cancelRoundsOrder(int orderId, String reason, RequestCallback<Void> callback);

    /**
     * Takes the whole creation payload as one XLCreateParamInfo and yields only Void, so unlike
     * createOrder no order object comes back.
     */
    void createEnterpriseOrder(XLCreateParamInfo xlCreateParamInfo, RequestCallback<Void> callback);
}
