/*
 * Declares the visit, scheduling and payment calls, each returning void and passing its result to
 * a RequestCallback; unlike the other API interfaces here, it does not extend LifecycleApi.
 */
package app.api;

import cn.velmeria.hospital.doctor.core.entity.consultant.AdvanceResultInfo;
import cn.velmeria.hospital.doctor.core.entity.consultant.ConsultantSchedulingInfo;
import cn.velmeria.hospital.doctor.core.entity.consultant.SchedulePaymentInfo;
import cn.velmeria.hospital.doctor.core.entity.consultant.VisitDoctorList;
import cn.velmeria.hospital.doctor.core.entity.consultant.VisitInfo;

import java.util.List;

import app.http.RequestCallback;

public interface ConsultantApi {
    void submitVisit(int medicalHistoryId, int exposureDate, String sex, String category, String type, String creator, List<String> orderInfo, RequestCallback<Void> callback);

    void getVisitDoctors(int medicalHistoryId, int personalId, RequestCallback<VisitDoctorList> callback);

    /**
     * medicalHistoryId and exposureDate are Strings here but ints in submitVisit, and sex is an
     * int here but a String there.
     */
    void getVisit(String medicalHistoryId, String exposureDate, int sex, String category, String creator, int personalId, int type, int pageIndex, int pageSize, RequestCallback<VisitInfo> callback);

    void getConsultantScheduling(String schedulingId, String consumerId, int consumerType, String consumerPhone, String consumerName, int schedulingType, int pageIndex, int pageSize, RequestCallback<ConsultantSchedulingInfo> callback);

    void getSchedulePayment(int groupId, RequestCallback<SchedulePaymentInfo> callback);

    void cancelVisit(int appointmentType, int id, RequestCallback<Void> callback);

    /**
     * Takes a list of ids and yields one AdvanceResultInfo for the whole list.
     */
    void getAdvanceResult(List<Integer> id, RequestCallback<AdvanceResultInfo> callback);
}
