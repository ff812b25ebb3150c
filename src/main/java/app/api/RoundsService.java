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

/**
 * Every call here reports its result only through the RequestCallback. A Void callback signals
 * only success or failure. Calls with no callback give the caller neither a result nor a failure
 * notice.
 */
public interface RoundsService extends LifecycleApi {

    void getWaitingPatient(RoundsMedicalInfo param, RequestCallback<WaitRoundsPatientInfo> callback);

    void submitFeedback(int orderId, int apptResult, String apptResultDesc, RequestCallback<Void> callback);

    void createOrder(RoundsAppointmentInfo param, int orderType, RequestCallback<OrderInfo> callback);

    void listYhbyOrders(int pageIndex, int pageSize, int status, int orderType, RequestCallback<List<YHBYOrderInfo>> callback);

    void confirmAppointment(int orderId, int confirmResult, RequestCallback<Void> callback);

    /**
     * 查房专家接诊，cureDt 为约定的就诊时间
     */
    void confirmReceive(int orderId, String cureDt, RequestCallback<Void> callback);

    void listIntentionTimes(RequestCallback<List<IntentionTimeInfo>> callback);

    void getFirstJourney(String lockerAddr, RequestCallback<FirstJourneyInfo> callback);

    void getRoomShareLink(int orderType, RequestCallback<RoomShareInfo> callback);

    /**
     * Has no callback, so the caller cannot tell whether the update was applied.
     */
    void updateMedicalDetails(int consultationId, RoundsMedicalDetailsInfo details);

    void queryRoundsText(int consultationId, int queryType, String dateText, RequestCallback<String> callback);

    void cancelRounds(String reason, RequestCallback<Void> callback);

    void updateOrderDetails(int orderId, OrderDetailsInfo details);

    void getMedicalDetailsById(int consultationId, RequestCallback<RoundsMedicalDetailsInfo> callback);

    /**
     * The patient id is an int here but a String in getRoundsMedicalDetails, so callers convert
     * between the two.
     */
    void getOrderDetails(int patientId, RequestCallback<OrderDetailsInfo> callback);

    void getRoundsMedicalDetails(String patientId, String hospitalId, int diagnoseType, String teamId, RequestCallback<RoundsMedicalDetailsInfo> callback);

    void saveRoundsMedical(RoundsMedicalInfo param, RequestCallback<Void> callback);

    /**
     * Three int arguments in a row: swapping roundsId, status and operation still compiles.
     */
    void updateRoundsStatus(int roundsId, int status, int operation, RequestCallback<Void> callback);

    void getYhbyOrderDetail(int consultationId, RequestCallback<YHBYOrderDetailInfo> callback);

    void listAuxiliaryMaterials(int consultationId, RequestCallback<List<AuxiliaryMaterialInfo>> callback);

    void getAppointmentText(int id, String hospitalId, RequestCallback<String> callback);

    void listAssociatedMedical(int consultationId, RequestCallback<List<RoundsAssociatedMedicalInfo>> callback);

    void getEnterpriseConfig(int orderType, RequestCallback<XLBaseConfigList> callback);

    /**
     * Paging comes after teamId and orderType. In listYhbyOrders the page arguments come first.
     */
    void listWaitingPatients(String teamId, int orderType, int pageIndex, int pageSize, RequestCallback<List<WaitRoundsPatientInfo>> callback);

    void listRoundsAppeals(RequestCallback<List<RoundsAppeal>> callback);

    /**
     * orderType is a String here but an int in the other order calls.
     */
    void queryOrderList(int pageIndex, int pageSize, String hospitalId, boolean onlyAssign, String orderType, RequestCallback<OrderListInfo> callback);

    void getRoomShareInfo(int patientId, RequestCallback<RoomShareInfo> callback);

    void cancelRoundsOrder(int orderId, String reason, RequestCallback<Void> callback);

    void createEnterpriseOrder(XLCreateParamInfo param, RequestCallback<Void> callback);
}
