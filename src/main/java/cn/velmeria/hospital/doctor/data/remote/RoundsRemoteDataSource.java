/*
 * Implements RoundsService by building one request object per call, copying arguments or entity
 * fields onto it, and sending it. Results come back only through the caller's RequestCallback.
 * Most requests are sent with execute(), but cancelRoundsOrder, createEnterpriseOrder,
 * saveRoundsMedical, createOrder and getWaitingPatient use submit(). Before a rounds order is
 * created, private helpers turn intention times, medical detail entries and department ids into
 * JSONArrays, so createOrder depends on all three converters. The class keeps no fields, and its
 * status getters return idle and cancelled statuses from LoadingStates.
 */
package cn.velmeria.hospital.doctor.data.remote;

import app.api.LoadingStates;
import app.api.RoundsService;
import app.consult2.AppointmentShareRequest;
import app.consult2.ShareInfoRequest;
import app.http.RequestCallback;
import app.http.ResponseStatus;
import app.order.request.BaseConfigRequest;
import app.order.request.CreateOrderRequest;
import app.order.request.OrderDetailRequest;
import app.order.request.OrderListRequest;
import rounds.AppointmentTextRequest;
import rounds.AssociatedMedicalListRequest;
import rounds.AuxiliaryMaterialListRequest;
import rounds.CancelRoundsOrderRequest;
import rounds.CancelRoundsRequest;
import rounds.ConfirmAppointmentRequest;
import rounds.ConfirmReceiveRequest;
import rounds.CreateRoundsOrderRequest;
import rounds.FirstJourneyRequest;
import rounds.IntentionTimeListRequest;
import rounds.MedicalDetailsByIdRequest;
import rounds.OrderDetailsRequest;
import rounds.QueryOrderListRequest;
import rounds.QueryRoundsTextRequest;
import rounds.RoundsAppealListRequest;
import rounds.RoundsMedicalDetailsRequest;
import rounds.SaveRoundsMedicalRequest;
import rounds.SubmitFeedbackRequest;
import rounds.UpdateRoundsStatusRequest;
import rounds.WaitingPatientListRequest;
import rounds.WaitingPatientRequest;

import cn.velmeria.doctorlibrary.util.log.Logger;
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
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoundsRemoteDataSource implements RoundsService {

    @Override
    public void cancelRoundsOrder(int orderId, String reason, RequestCallback<Void> callback) {
        // Sent with submit() rather than execute(). orderId and the free-text reason are the only
        // fields.
        CancelRoundsOrderRequest cancelRoundsOrderRequest = new CancelRoundsOrderRequest(callback);
        cancelRoundsOrderRequest.setOrderId(orderId);
        cancelRoundsOrderRequest.setReason(reason);
        cancelRoundsOrderRequest.submit();
    }

    @Override
    public void createEnterpriseOrder(XLCreateParamInfo xlCreateParamInfo,
                                      RequestCallback<Void> createOrderRequestCallback) {
        // The whole XLCreateParamInfo is handed to the request as one object rather than field by
        // field, and the request is sent with submit().
        CreateOrderRequest createEnterpriseOrderRequest = new CreateOrderRequest(createOrderRequestCallback);
        createEnterpriseOrderRequest.setCreateParam(xlCreateParamInfo);
        createEnterpriseOrderRequest.submit();
    }

    @Override
    public void getRoomShareInfo(int appointmentId, RequestCallback<RoomShareInfo> getRoomShareInfoRequestCallback) {
        // appointmentId alone selects the share info.
        AppointmentShareRequest appointmentShareRequest = new AppointmentShareRequest(getRoomShareInfoRequestCallback);
        appointmentShareRequest.setAppointmentId(appointmentId);
        appointmentShareRequest.execute();
    }

    @Override
    public void queryOrderList(int pageIndex, int pageSize, String startDate, boolean isRefresh, String endDate,
                               RequestCallback<OrderListInfo> callback) {
        // Arguments are mapped by position onto request fields. startDate is sent as the keyword,
        // isRefresh becomes complete (1 for true, 0 for false), and endDate is sent as openId; for
        // example, isRefresh false sends complete 0.
        QueryOrderListRequest queryOrderListRequest = new QueryOrderListRequest(callback);
        queryOrderListRequest.setPageIndex(pageIndex);
        queryOrderListRequest.setPageSize(pageSize);
        queryOrderListRequest.setKeyword(startDate);
        queryOrderListRequest.setComplete(isRefresh ? 1 : 0);
        queryOrderListRequest.setOpenId(endDate);
        queryOrderListRequest.execute();
    }

    @Override
    public void listRoundsAppeals(RequestCallback<List<RoundsAppeal>> callback) {
        // Takes no parameters, and all appeals come back as a list.
        RoundsAppealListRequest roundsAppealListRequest = new RoundsAppealListRequest(callback);
        roundsAppealListRequest.execute();
    }

    @Override
    public void listWaitingPatients(String organizationKeyword, int pageIndex, int pageSize, int type,
                                    RequestCallback<List<WaitRoundsPatientInfo>> callback) {
        // organizationKeyword is sent as the keyword, with paging and type passed through
        // unchanged.
        WaitingPatientListRequest waitingPatientListRequest = new WaitingPatientListRequest(callback);
        waitingPatientListRequest.setKeyword(organizationKeyword);
        waitingPatientListRequest.setPageIndex(pageIndex);
        waitingPatientListRequest.setPageSize(pageSize);
        waitingPatientListRequest.setType(type);
        waitingPatientListRequest.execute();
    }

    @Override
    public void getEnterpriseConfig(int id, RequestCallback<XLBaseConfigList> callback) {
        // The int id is sent as the request's item id.
        BaseConfigRequest getEnterpriseConfigRequest = new BaseConfigRequest(callback);
        getEnterpriseConfigRequest.setItemId(id);
        getEnterpriseConfigRequest.execute();
    }

    @Override
    public void listAssociatedMedical(int orderId, RequestCallback<List<RoundsAssociatedMedicalInfo>> callback) {
        // Keyed by orderId, returning the associated medical entries as a list.
        AssociatedMedicalListRequest associatedMedicalListRequest = new AssociatedMedicalListRequest(callback);
        associatedMedicalListRequest.setOrderId(orderId);
        associatedMedicalListRequest.execute();
    }

    @Override
    public void getAppointmentText(int appointmentId, String topic, RequestCallback<String> callback) {
        // topic and appointmentId together select the text, which is returned as a String.
        AppointmentTextRequest appointmentTextRequest = new AppointmentTextRequest(callback);
        appointmentTextRequest.setTopic(topic);
        appointmentTextRequest.setAppointmentId(appointmentId);
        appointmentTextRequest.execute();
    }

    @Override
    public void listAuxiliaryMaterials(int orderId, RequestCallback<List<AuxiliaryMaterialInfo>> callback) {
        // Keyed by orderId, with the materials arriving as AuxiliaryMaterialInfo entries.
        AuxiliaryMaterialListRequest auxiliaryMaterialListRequest = new AuxiliaryMaterialListRequest(callback);
        auxiliaryMaterialListRequest.setOrderId(orderId);
        auxiliaryMaterialListRequest.execute();
    }

    @Override
    public void getYhbyOrderDetail(int orderId, RequestCallback<YHBYOrderDetailInfo> callback) {
        // Uses OrderDetailRequest from app.order.request, not the rounds OrderDetailsRequest that
        // getOrderDetails uses.
        OrderDetailRequest getYhbyOrderDetailRequest = new OrderDetailRequest(callback);
        getYhbyOrderDetailRequest.setOrderId(orderId);
        getYhbyOrderDetailRequest.execute();
    }

    @Override
    public void updateRoundsStatus(int medicalId, int roundsId, int roundsStatus, RequestCallback<Void> callback) {
        // roundsStatus is sent as status, with medicalId and roundsId identifying the record.
        UpdateRoundsStatusRequest updateRoundsStatusRequest = new UpdateRoundsStatusRequest(callback);
        updateRoundsStatusRequest.setStatus(roundsStatus);
        updateRoundsStatusRequest.setMedicalId(medicalId);
        updateRoundsStatusRequest.setRoundsId(roundsId);
        updateRoundsStatusRequest.execute();
    }

    @Override
    public void saveRoundsMedical(RoundsMedicalInfo detailsInfo, RequestCallback<Void> callback) {
        // Copies the record field by field from detailsInfo, which must be non-null.
        // getWaitingPatient copies the same patient fields but sends orderId where this method
        // sends medicalId.
        SaveRoundsMedicalRequest saveRoundsMedicalRequest = new SaveRoundsMedicalRequest(callback);
        saveRoundsMedicalRequest.setMedicalId(detailsInfo.getMedicalId());
        saveRoundsMedicalRequest.setPatientNameAge(detailsInfo.getPatientNameAge());
        saveRoundsMedicalRequest.setPatientName(detailsInfo.getPatientName());
        saveRoundsMedicalRequest.setPatientNameSex(detailsInfo.getPatientNameSex());
        saveRoundsMedicalRequest.setPatientIllness(detailsInfo.getPatientIllness());
        saveRoundsMedicalRequest.setAttdocId(detailsInfo.getAttdocId());
        saveRoundsMedicalRequest.setPhoneNumber(detailsInfo.getPhoneNumber());
        saveRoundsMedicalRequest.setCardNumber(detailsInfo.getCardNumber());
        saveRoundsMedicalRequest.setDiagnosis(detailsInfo.getDiagnosis());
        saveRoundsMedicalRequest.setImportant(detailsInfo.getImportant());
        saveRoundsMedicalRequest.setMedicalFileList(detailsInfo.getMedicalFileList());
        saveRoundsMedicalRequest.setInHospitalNum(detailsInfo.getInHospitalNum());
        saveRoundsMedicalRequest.submit();
    }

    @Override
    public void getRoundsMedicalDetails(String beginTime, String endTime, int type, String openId,
                                        RequestCallback<RoundsMedicalDetailsInfo> callback) {
        // openId, type and the begin and end time strings pass through unchanged, since no time
        // parsing happens here.
        RoundsMedicalDetailsRequest roundsMedicalDetailsRequest = new RoundsMedicalDetailsRequest(callback);
        roundsMedicalDetailsRequest.setOpenId(openId);
        roundsMedicalDetailsRequest.setType(type);
        roundsMedicalDetailsRequest.setBeginTime(beginTime);
        roundsMedicalDetailsRequest.setEndTime(endTime);
        roundsMedicalDetailsRequest.execute();
    }


    @Override
    public void updateMedicalDetails(int medicalId, RoundsMedicalDetailsInfo roundsMedicalDetailsInfo) {

    }

    @Override
    public void getOrderDetails(int orderId, RequestCallback<OrderDetailsInfo> callback) {
        // Fetches a rounds order's details by orderId, returned as OrderDetailsInfo.
        OrderDetailsRequest orderDetailsRequest = new OrderDetailsRequest(callback);
        orderDetailsRequest.setOrderId(orderId);
        orderDetailsRequest.execute();
    }

    @Override
    public void updateOrderDetails(int orderId, OrderDetailsInfo orderDetailsInfo) {

    }

    @Override
    public void getMedicalDetailsById(int medicalId, RequestCallback<RoundsMedicalDetailsInfo> callback) {
        // Fetches one medical record by medicalId into the same RoundsMedicalDetailsInfo type that
        // getRoundsMedicalDetails returns.
        MedicalDetailsByIdRequest medicalDetailsByIdRequest = new MedicalDetailsByIdRequest(callback);
        medicalDetailsByIdRequest.setMedicalId(medicalId);
        medicalDetailsByIdRequest.execute();
    }

    @Override
    public void cancelRounds(String roundsNo, RequestCallback<Void> callback) {
        // The rounds are identified by the roundsNo string rather than a numeric id, and the
        // request is sent with execute().
        CancelRoundsRequest cancelRoundsRequest = new CancelRoundsRequest(callback);
        cancelRoundsRequest.setRoundsNo(roundsNo);
        cancelRoundsRequest.execute();
    }

    @Override
    public void queryRoundsText(int recordId, int id, String modelId, RequestCallback<String> callback) {
        // The modelId argument is sent as the request's text field, alongside recordId and id.
        QueryRoundsTextRequest queryRoundsTextRequest = new QueryRoundsTextRequest(callback);
        queryRoundsTextRequest.setRecordId(recordId);
        queryRoundsTextRequest.setId(id);
        queryRoundsTextRequest.setText(modelId);
        queryRoundsTextRequest.execute();
    }

    @Override
    public void getRoomShareLink(int shareId, RequestCallback<RoomShareInfo> callback) {
        // Looks up share info by shareId, yielding the same RoomShareInfo type as
        // getRoomShareInfo.
        ShareInfoRequest shareInfoRequest = new ShareInfoRequest(callback);
        shareInfoRequest.setShareId(shareId);
        shareInfoRequest.execute();
    }

    @Override
    public void getFirstJourney(String openId, RequestCallback<FirstJourneyInfo> callback) {
        // openId is the only field sent.
        FirstJourneyRequest firstJourneyRequest = new FirstJourneyRequest(callback);
        firstJourneyRequest.setOpenId(openId);
        firstJourneyRequest.execute();
    }

    @Override
    public void listIntentionTimes(RequestCallback<List<IntentionTimeInfo>> callback) {
        // Takes no parameters, and the intention times come back as a list.
        IntentionTimeListRequest intentionTimeListRequest = new IntentionTimeListRequest(callback);
        intentionTimeListRequest.execute();
    }

    // 意向时间列表转为JSONArray，每项为 {"cure_dt": 格式化后的时间}
    public JSONArray toIntentionTimeJsonArray(List<String> intentionTimeList) {
        // Builds one JSONObject per entry, so the output has exactly as many elements as the
        // input. intentionTimeList and each of its entries must be non-null, because the loop and
        // contains() dereference them.
        JSONArray medicalInfoListJsonArray = new JSONArray();
        // The year is read once per call, so every entry is stamped with the same year from the
        // default Calendar.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        for (String intentionTime : intentionTimeList) {
            JSONObject jsonObject = new JSONObject();
            String time;
            // An entry shaped like "周X MM月dd日 HH:mm" becomes "<current year>星期X MM月dd日 HH:mm".
            // After the space removal below it reads "<current year>星期XMM月dd日HH:mm", which lines
            // up with yyyy, EE, MM月dd日 and HH:mm in the pattern.
            if (intentionTime.contains("周")) {
                time = currentYear + intentionTime.replace("周", "星期");
            } else {
                // An entry without 周 is not parsed from its text; an empty string goes to
                // DateUtils.formatAsDateTime instead.
                time = "";
            }
            // Strips every space, because the pattern has no separators between its fields.
            time = time.replaceAll(" ", "");
            // EE matches weekday names from the formatter's locale, so a Chinese locale is used to
            // parse 星期 text. A new formatter for each entry keeps SimpleDateFormat, which
            // is not thread-safe, from being shared.
            SimpleDateFormat format = new SimpleDateFormat("yyyyEEMM月dd日HH:mm", Locale.CHINA);
            // DateUtils.formatAsDateTime works from the prepared text and this formatter, and its
            // output becomes the entry's cure_dt.
            String cureDt = DateUtils.formatAsDateTime(time, format);
            try {
                jsonObject.put("cure_dt", cureDt);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            medicalInfoListJsonArray.put(jsonObject);
        }
        return medicalInfoListJsonArray;
    }

    @Override
    public void confirmAppointment(int appointmentId, int status, RequestCallback<Void> callback) {
        ConfirmAppointmentRequest confirmAppointmentRequest = new ConfirmAppointmentRequest(callback);
        confirmAppointmentRequest.setAppointmentId(appointmentId);
        confirmAppointmentRequest.setStatus(status);
        confirmAppointmentRequest.execute();
    }

    @Override
    public void confirmReceive(int orderId, String cureDt, RequestCallback<Void> callback) {
        ConfirmReceiveRequest confirmReceiveRequest = new ConfirmReceiveRequest(callback);
        confirmReceiveRequest.setOrderId(orderId);
        confirmReceiveRequest.setCureDt(cureDt);
        confirmReceiveRequest.execute();
    }

    @Override
    public void listYhbyOrders(int itemId, int complete, int pageIndex, int pageSize,
                               RequestCallback<List<YHBYOrderInfo>> callback) {
        OrderListRequest orderListRequest = new OrderListRequest(callback);
        orderListRequest.setItemId(itemId);
        orderListRequest.setComplete(complete);
        orderListRequest.setPageIndex(pageIndex);
        orderListRequest.setPageSize(pageSize);
        orderListRequest.execute();
    }

    @Override
    public void createOrder(RoundsAppointmentInfo orderInfo, int id,
                            RequestCallback<OrderInfo> callback) {
        CreateRoundsOrderRequest orderRequest = new CreateRoundsOrderRequest(callback);
        // Fields are assigned directly on the request object rather than through setters.
        orderRequest.doctorId = orderInfo.getDoctorId();
        orderRequest.lectureTopics = orderInfo.getLectureTopics();
        orderRequest.lengthTime = orderInfo.getLengthTime();
        // The boolean needPPT is encoded as 1 for true and 0 for false.
        orderRequest.needPPT = orderInfo.isNeedPPT() ? 1 : 0;
        // The id argument becomes the order type.
        orderRequest.type = id;
        orderRequest.remarks = orderInfo.getRemarks();
        // Intention time strings go through toIntentionTimeJsonArray, so getIntentionTimeList()
        // must return a non-null list with non-null entries.
        orderRequest.intentionTimes = toIntentionTimeJsonArray(orderInfo.getIntentionTimeList());
        orderRequest.appeal = orderInfo.getAppeal();
        // Only medical ids are sent, and toMedicalDetailsJsonArray turns a null list into an empty
        // array.
        orderRequest.medicalInfos = toMedicalDetailsJsonArray(orderInfo.getMedicalInfoList());
        // departmentIds is set only when CollectionUtils.isNotEmpty accepts the list; otherwise
        // the field keeps whatever value the request already has.
        if (CollectionUtils.isNotEmpty(orderInfo.getDepartmentIdList())) {
            orderRequest.departmentIds = toDepartmentIdJsonArray(orderInfo.getDepartmentIdList());
        }
        orderRequest.submit();
    }

    @Override
    public void submitFeedback(int id, int rating, String content, RequestCallback<Void> callback) {
        // The id argument is sent as the appointment id, with rating and content as given.
        SubmitFeedbackRequest submitFeedbackRequest = new SubmitFeedbackRequest(callback);
        submitFeedbackRequest.setAppointmentId(id);
        submitFeedbackRequest.setRating(rating);
        submitFeedbackRequest.setContent(content);
        submitFeedbackRequest.execute();
    }

    @Override
    public void getWaitingPatient(RoundsMedicalInfo patientInfo, RequestCallback<WaitRoundsPatientInfo> callback) {
        // Carries the same patient fields as saveRoundsMedical but is keyed by orderId and sent
        // with submit(). patientInfo must be non-null, because its getters are called directly.
        WaitingPatientRequest waitingPatientRequest = new WaitingPatientRequest(callback);
        waitingPatientRequest.setOrderId(patientInfo.getOrderId());
        waitingPatientRequest.setPatientNameAge(patientInfo.getPatientNameAge());
        waitingPatientRequest.setPatientName(patientInfo.getPatientName());
        waitingPatientRequest.setPatientNameSex(patientInfo.getPatientNameSex());
        waitingPatientRequest.setPatientIllness(patientInfo.getPatientIllness());
        waitingPatientRequest.setMedicalFileList(patientInfo.getMedicalFileList());
        waitingPatientRequest.setAttdocId(patientInfo.getAttdocId());
        waitingPatientRequest.setPhoneNumber(patientInfo.getPhoneNumber());
        waitingPatientRequest.setCardNumber(patientInfo.getCardNumber());
        waitingPatientRequest.setDiagnosis(patientInfo.getDiagnosis());
        waitingPatientRequest.setImportant(patientInfo.getImportant());
        waitingPatientRequest.setInHospitalNum(patientInfo.getInHospitalNum());
        waitingPatientRequest.submit();
    }

    // 科室ID列表转为JSONArray
    private JSONArray toDepartmentIdJsonArray(List<Integer> departmentListIdList) {
        // Copies the ids in list order. The only caller here passes lists that CollectionUtils
        // reports as non-empty.
        JSONArray departmentListJsonArray = new JSONArray();
        for (int i = 0; i < departmentListIdList.size(); i++) {
            Integer departmentId = departmentListIdList.get(i);
            departmentListJsonArray.put(departmentId);
        }
        // Logs the built array at debug level under tag_appointment before returning it.
        Logger.logD("tag_appointment", "RoundsMouldInfoActivity->departmentListJsonArray:" + departmentListJsonArray);
        return departmentListJsonArray;
    }

    // 病历ID列表转为JSONArray
    private JSONArray toMedicalDetailsJsonArray(List<RoundsMedicalDetailsInfo> medicalInfoList) {
        // A null list gives an empty array instead of throwing, so createOrder can pass
        // getMedicalInfoList() without checking it.
        if (medicalInfoList == null) {
            return new JSONArray();
        }
        JSONArray medicalInfoListJsonArray = new JSONArray();
        // Each entry contributes only its medicalId, in list order; two records with ids 5 and 9
        // produce the array [5,9].
        for (RoundsMedicalDetailsInfo medicalDetailsInfo : medicalInfoList) {
            medicalInfoListJsonArray.put(medicalDetailsInfo.getMedicalId());
        }
        return medicalInfoListJsonArray;
    }

    @Override
    public ResponseStatus getDataState() {
        // Returns the idle status that LoadingStates creates for this instance.
        return LoadingStates.loadingStateIdle(RoundsRemoteDataSource.this);
    }

    @Override
    public ResponseStatus getRefreshState() {
        // The refresh status is the cancelled one from LoadingStates, tied to this instance.
        return LoadingStates.loadingStateCancelled(RoundsRemoteDataSource.this);
    }
}
