/*
 * Each appointment query becomes one call that returns nothing; the outcome reaches the listener
 * that was passed in. Single appointments and their patients go through ConsultRepository, with
 * the listener adapted by toCallback, which turns the repository status into a BaseResult. Every
 * other query builds a new requester per call, copies the arguments into its public fields and
 * posts it. No state lives in the manager between calls.
 */
package cn.velmeria.hospital.doctor.core.manager.appointment;

import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.consult.AppointRelateInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentOrderInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.PatientInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.AppointmentStatisticDataInfo;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.http.requester.appointment.AdviserAppointmentIdsRequester;
import cn.velmeria.hospital.doctor.core.http.requester.appointment.AppointmentOrderRequester;
import cn.velmeria.hospital.doctor.core.http.requester.appointment.AppointmentRelateListRequester;
import cn.velmeria.hospital.doctor.core.http.requester.appointment.ScheduleAppointIdsRequester;
import cn.velmeria.hospital.doctor.core.http.requester.appointment.ScreenAppointmentIdsRequester;
import cn.velmeria.hospital.doctor.core.http.requester.doctor.AppointmentStatisticDataRequester;
import cn.velmeria.hospital.doctor.core.manager.BaseManager;
import cn.velmeria.hospital.doctor.data.repositories.ConsultRepository;

import java.util.List;

import user.UserSession;

/**
 * 预约（会诊）管理
 * <p>
 * Appointments of the current doctor: single appointments and their patients come from the
 * consult repository; id lists, order, related lists and statistics from their requesters. Every
 * result reaches the listener with its status; the data is null unless the status code is 0.
 */
public class AppointmentManager extends BaseManager {

    /**
     * toCallback adapts the repository callback: onSuccess passes the status and data, and onError
     * passes the status and null, so the listener is called once either way.
     */
    public void getAppointmentInfo(int appointmentId, OnResultListener<AppointmentInfo> listener) {
        ConsultRepository.getInstance().getAppointment(appointmentId, toCallback(listener));
    }

    /**
     * 获取预约的患者信息
     */
    public void getPatientInfo(int appointmentId, OnResultListener<PatientInfo> listener) {
        // Uses the same adapter as getAppointmentInfo; the appointment id selects whose patient
        // comes back.
        ConsultRepository.getInstance().getPatient(appointmentId, toCallback(listener));
    }

    public void getAppointmentOrder(int appointmentId, OnResultListener<AppointmentOrderInfo> listener) {
        // A fresh requester per call keeps concurrent lookups from sharing an appointmentId; the
        // id must be set before doPost.
        AppointmentOrderRequester requester = new AppointmentOrderRequester(listener);
        requester.appointmentId = appointmentId;
        requester.doPost();
    }

    /**
     * Ids of the doctor's appointments that match the filters, one page from the cursor symbol
     * (0 for the first page).
     */
    public void getScreenAppointmentIDs(int doctorId, int promoter, int scheduingType, int serviceType,
                                        String statNum, String receiveStatNum, int recure, String keyWord,
                                        int symbol, int pageSize, OnResultListener<List<Integer>> listener) {
        // Delegates with sameDep 0, so callers of this overload never ask for the own-department
        // filter (value 1).
        getScreenAppointmentIDs(doctorId, promoter, scheduingType, serviceType, statNum, receiveStatNum,
                recure, keyWord, symbol, pageSize, 0, listener);
    }

    /**
     * As above; sameDep 1 keeps only appointments of the doctor's own department.
     */
    public void getScreenAppointmentIDs(int doctorId, int promoter, int scheduingType, int serviceType,
                                        String statNum, String receiveStatNum, int recure, String keyWord,
                                        int symbol, int pageSize, int sameDep, OnResultListener<List<Integer>> listener) {
        // Each argument goes into the requester field of the same name before doPost sends it;
        // symbol is the paging cursor and pageSize the page length.
        ScreenAppointmentIdsRequester requester = new ScreenAppointmentIdsRequester(listener);
        requester.doctorId = doctorId;
        requester.promoter = promoter;
        requester.scheduingType = scheduingType;
        requester.serviceType = serviceType;
        requester.statNum = statNum;
        requester.receiveStatNum = receiveStatNum;
        requester.recure = recure;
        requester.keyWord = keyWord;
        requester.symbol = symbol;
        requester.pageSize = pageSize;
        requester.sameDep = sameDep;
        requester.doPost();
    }

    /**
     * 获取排班下的预约ID
     */
    public void getScheduleAppointIDs(int schedulingId, int symbol, int pageSize, OnResultListener<List<Integer>> listener) {
        // Pages through one schedule's appointments with the same symbol cursor and page size as
        // the screen query.
        ScheduleAppointIdsRequester requester = new ScheduleAppointIdsRequester(listener);
        requester.schedulingId = schedulingId;
        requester.symbol = symbol;
        requester.pageSize = pageSize;
        requester.doPost();
    }

    /**
     * 获取代理（顾问）预约ID
     */
    public void getAdviserAppointmentIDs(int doctorId, String keyWord, int symbol, int pageSize, OnResultListener<List<Integer>> listener) {
        AdviserAppointmentIdsRequester requester = new AdviserAppointmentIdsRequester(listener);
        requester.doctorId = doctorId;
        requester.keyWord = keyWord;
        requester.symbol = symbol;
        requester.pageSize = pageSize;
        requester.doPost();
    }

    /**
     * 根据过滤条件和日期获取预约
     */
    public void getAppointmentListByFilterAndDate(int doctorId, int filterType, String date, int pageIndex, int pageSize,
                                                  OnResultListener<AppointRelateInfo> listener) {
        // This list pages by pageIndex rather than by a symbol cursor, and it yields an
        // AppointRelateInfo rather than bare ids.
        AppointmentRelateListRequester requester = new AppointmentRelateListRequester(listener);
        requester.doctorId = doctorId;
        requester.filterType = filterType;
        requester.date = date;
        requester.pageIndex = pageIndex;
        requester.pageSize = pageSize;
        requester.doPost();
    }

    /**
     * The current doctor's appointment counts for the filter and its date (the month shown,
     * date, is the period the counts cover).
     */
    public void getAppointmentStatisticsData(String date, int filterType, String filterDate,
                                             OnResultListener<AppointmentStatisticDataInfo> listener) {
        AppointmentStatisticDataRequester requester = new AppointmentStatisticDataRequester(listener);
        // The doctor id comes from UserSession's getUserId, not from an argument, so the counts
        // always belong to the session's user.
        requester.doctorId = AppApplication.getInstance().getManager(UserSession.class).getUserId();
        requester.filterType = filterType;
        requester.filterDate = filterDate;
        requester.doPost();
    }
}
