/*
 * Declares consultant scheduling, visit and payment operations, each returning void and reporting
 * through OnResultCallback.
 */
package cn.velmeria.hospital.doctor.data;

import cn.velmeria.hospital.doctor.core.entity.consultant.AdvanceResultInfo;
import cn.velmeria.hospital.doctor.core.entity.consultant.ConsultantSchedulingInfo;
import cn.velmeria.hospital.doctor.core.entity.consultant.SchedulePaymentInfo;
import cn.velmeria.hospital.doctor.core.entity.consultant.VisitDoctorList;
import cn.velmeria.hospital.doctor.core.entity.consultant.VisitInfo;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.List;

/**
 * Unlike the other data sources, it does not extend BaseDataSource, so it is not a lifecycle
 * observer and gets no default result helpers.
 */
public interface ConsultantDataSource {
    void getConsultantSchedulingList(String startTime, String endTime, int doctorId, String city, String hospital, int status, int pageNum, int pageIndex, OnResultCallback<ConsultantSchedulingInfo> requestCallback);

    /**
     * Takes the first eight parameters of getConsultantSchedulingList in the same order and adds
     * visitType.
     */
    void getVisitList(String startTime, String endTime, int doctorId, String city, String hospital, int status, int pageNum, int pageIndex, int visitType, OnResultCallback<VisitInfo> requestCallback);

    void getVisitDoctorList(int actWay, int orderId, OnResultCallback<VisitDoctorList> requestCallback);

    /**
     * The two datetime strings are adjacent, so their order must match what the implementation
     * expects.
     */
    void modSchedulePayment(int pid, int xiangXi, String userLevelArrange ,String datetime, String datetime1, String mobile, List<String> licenseEid, OnResultCallback<Void> requestCallback);

    void getSchedulePayment(int pid, OnResultCallback<SchedulePaymentInfo> requestCallback);


    void startVisitDoctor(int reason, int stus, OnResultCallback<Void> requestCallback);

    /**
     * Sends a whole list of integers in one call and receives an AdvanceResultInfo.
     */
    void advance(List<Integer> param, OnResultCallback<AdvanceResultInfo> requestCallback);


}
