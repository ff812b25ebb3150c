/*
 * Implements RoundsService with nothing stored. Every method that takes a RequestCallback calls
 * onError(null) on it at once and passes no result, whether the method reads, creates, cancels or
 * confirms. The two update methods take a value and drop it, so getMedicalDetailsById and
 * getOrderDetails stay errors afterwards. Data state and refresh state come from LoadingStates as
 * idle and cancelled for this instance, and no field exists that could change them.
 */
package cn.velmeria.hospital.doctor.data.local;

import app.api.LoadingStates;
import app.api.RoundsService;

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

import app.http.ResponseStatus;
import app.http.RequestCallback;

public class RoundsLocalDataSource implements RoundsService {

    @Override
    public void cancelRoundsOrder(int orderCode, String containerId, RequestCallback<Void> callback) {
        // No order is changed, and orderCode and containerId are unused, so the onError branch is
        // the only one a caller of this class reaches.
        callback.onError(null);
    }

    @Override
    public void createEnterpriseOrder(XLCreateParamInfo info, RequestCallback<Void> callback) {
        // info is not read, so a null XLCreateParamInfo does not throw here.
        callback.onError(null);
    }

    @Override
    public void getRoomShareInfo(int roomToken, final RequestCallback<RoomShareInfo> callback) {
        callback.onError(null);
    }

    @Override
    public void queryOrderList(int type, int orderStatus, String pageSize, boolean isEnable, String userId, final RequestCallback<OrderListInfo> callback) {
        // pageSize is a String and is never parsed, so non-numeric text causes no exception.
        // isEnable and userId are unused as well.
        callback.onError(null);
    }

    @Override
    public void listRoundsAppeals(final RequestCallback<List<RoundsAppeal>> callback) {
        callback.onError(null);
    }

    @Override
    public void listWaitingPatients(String pkId, int orderCode, int type, int param, final RequestCallback<List<WaitRoundsPatientInfo>> callback) {
        // pkId, orderCode, type and param are not matched against anything, so no waiting patient
        // is ever listed.
        callback.onError(null);
    }

    @Override
    public void getEnterpriseConfig(int orderCode, final RequestCallback<XLBaseConfigList> callback) {
        callback.onError(null);
    }

    @Override
    public void listAssociatedMedical(int orderCode, final RequestCallback<List<RoundsAssociatedMedicalInfo>> callback) {
        callback.onError(null);
    }

    @Override
    public void getAppointmentText(int orderCode, String containerId, final RequestCallback<String> callback) {
        callback.onError(null);
    }

    @Override
    public void listAuxiliaryMaterials(int diagnoseId, final RequestCallback<List<AuxiliaryMaterialInfo>> callback) {
        callback.onError(null);
    }

    @Override
    public void getYhbyOrderDetail(int orderId, RequestCallback<YHBYOrderDetailInfo> callback) {
        callback.onError(null);
    }

    @Override
    public void updateRoundsStatus(int type, int orderCode, int roundsAppeal, final RequestCallback<Void> callback) {
        callback.onError(null);
    }

    @Override
    public void saveRoundsMedical(RoundsMedicalInfo info, final RequestCallback<Void> callback) {
        // The medical record is not kept, so getRoundsMedicalDetails has nothing to return from
        // it.
        callback.onError(null);
    }

    @Override
    public void getRoundsMedicalDetails(String type, String pkId, int sent, String orderCode, final RequestCallback<RoundsMedicalDetailsInfo> callback) {
        // sent and orderCode are not parsed or checked, and the result is the same error for any
        // combination.
        callback.onError(null);
    }

    @Override
    public void getOrderDetails(int orderCode, final RequestCallback<OrderDetailsInfo> callback) {
        callback.onError(null);
    }

    @Override
    public void getMedicalDetailsById(int visitId, final RequestCallback<RoundsMedicalDetailsInfo> callback) {
        // Not backed by updateMedicalDetails, so details passed there are not found here.
        callback.onError(null);
    }

    @Override
    public void cancelRounds(String code, final RequestCallback<Void> callback) {
        // code is not checked, so an empty or null code reaches onError the same as a valid one.
        callback.onError(null);
    }

    @Override
    public void queryRoundsText(int type, int typeId, String sourceType, final RequestCallback<String> callback) {
        callback.onError(null);
    }

    @Override
    public void getRoomShareLink(int containerId, final RequestCallback<RoomShareInfo> callback) {
        callback.onError(null);
    }

    @Override
    public void getFirstJourney(String visitId, final RequestCallback<FirstJourneyInfo> callback) {
        callback.onError(null);
    }

    @Override
    public void listIntentionTimes(final RequestCallback<List<IntentionTimeInfo>> callback) {
        callback.onError(null);
    }

    @Override
    public void confirmAppointment(int type, int typeId, RequestCallback<Void> callback) {
        callback.onError(null);
    }

    @Override
    public void confirmReceive(int orderId, String cureDt, RequestCallback<Void> callback) {
        callback.onError(null);
    }

    @Override
    public void listYhbyOrders(int type, int page, int size, int id, final RequestCallback<List<YHBYOrderInfo>> callback) {
        callback.onError(null);
    }

    @Override
    public void createOrder(RoundsAppointmentInfo info, int pkId, final RequestCallback<OrderInfo> callback) {
        // No OrderInfo is made and pkId is not checked, so callers get only the error.
        callback.onError(null);
    }

    @Override
    public void submitFeedback(int business, int type, String content, final RequestCallback<Void> callback) {
        // content is neither sent nor stored, and empty text is treated like any other text.
        callback.onError(null);
    }

    @Override
    public void getWaitingPatient(RoundsMedicalInfo data, final RequestCallback<WaitRoundsPatientInfo> callback) {
        // data is not dereferenced, so a null RoundsMedicalInfo is accepted without an exception.
        callback.onError(null);
    }

    /**
     * Takes details for the int key and keeps nothing, so getMedicalDetailsById for that key still
     * errors.
     */
    @Override
    public void updateMedicalDetails(int data, RoundsMedicalDetailsInfo medicalFormEntity) {

    }

    /**
     * The order details and status are dropped, and getOrderDetails is unaffected.
     */
    @Override
    public void updateOrderDetails(int status, OrderDetailsInfo orderDetailsEntity) {

    }

    @Override
    public ResponseStatus getDataState() {
        // Built by LoadingStates.loadingStateIdle for this instance on each call.
        return LoadingStates.loadingStateIdle(this);
    }

    @Override
    public ResponseStatus getRefreshState() {
        // Built by LoadingStates.loadingStateCancelled for this instance on each call.
        return LoadingStates.loadingStateCancelled(this);
    }
}
