/*
 * Implements the consultant data source by passing each call to a dedicated requester: every
 * method builds a fresh requester around the caller's callback, copies its arguments onto it
 * through setters and then calls start(). Results reach the caller only through that callback, so
 * the methods return nothing and keep no state between calls.
 */
package cn.velmeria.hospital.doctor.data.remote;

import cn.velmeria.hospital.doctor.core.entity.consultant.AdvanceResultInfo;
import cn.velmeria.hospital.doctor.core.entity.consultant.ConsultantSchedulingInfo;
import cn.velmeria.hospital.doctor.core.entity.consultant.SchedulePaymentInfo;
import cn.velmeria.hospital.doctor.core.entity.consultant.VisitDoctorList;
import cn.velmeria.hospital.doctor.core.entity.consultant.VisitInfo;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.core.requests.consultant.AdvanceRequester;
import cn.velmeria.hospital.doctor.core.requests.consultant.ConsultantSchedulingRequester;
import cn.velmeria.hospital.doctor.core.requests.consultant.GetSchedulePaymentRequester;
import cn.velmeria.hospital.doctor.core.requests.consultant.GetVisitListRequester;
import cn.velmeria.hospital.doctor.core.requests.consultant.ModifySchedulePaymentRequester;
import cn.velmeria.hospital.doctor.core.requests.consultant.VisitDoctorListRequester;
import cn.velmeria.hospital.doctor.core.requests.consultant.VisitDoctorStarRequester;
import cn.velmeria.hospital.doctor.data.ConsultantDataSource;

import java.util.List;

public class ConsultantRemoteDataSource implements ConsultantDataSource {
    /**
     * 医生会诊日程列表
     */
    @Override
    public void getConsultantSchedulingList(String beginDt, String endDt, int doctorId, String searchType, String searchWord, int statNum, int pageindex, int pagesize, OnResultCallback<ConsultantSchedulingInfo> callback) {
        // The callback is bound when the requester is built, so each call's result goes to the
        // callback supplied with that call.
        ConsultantSchedulingRequester requester = new ConsultantSchedulingRequester(callback);
        requester.setBeginDt(beginDt);
        requester.setEndDt(endDt);
        requester.setDoctorId(doctorId);
        requester.setSearchType(searchType);
        requester.setSearchWord(searchWord);
        requester.setStatNum(statNum);
        requester.setPageindex(pageindex);
        requester.setPagesize(pagesize);
        // start() comes after every setter, so all eight filter and paging values are in place
        // when the request begins.
        requester.start();
    }

    @Override
    public void advance(List<Integer> appointmentIds, OnResultCallback<AdvanceResultInfo> callback) {
        AdvanceRequester requester = new AdvanceRequester(callback);
        // The whole id list goes in one request, so several appointments are advanced by one call
        // and answered through one callback.
        requester.setAppointmentIdList(appointmentIds);
        requester.start();
    }

    /**
     * 获取会诊排班设置
     */
    @Override
    public void getSchedulePayment(int schedulingId, OnResultCallback<SchedulePaymentInfo> callback) {
        GetSchedulePaymentRequester requester = new GetSchedulePaymentRequester(callback);
        // The requester's setter is spelled setScheduingId; schedulingId is passed to it
        // unchanged.
        requester.setScheduingId(schedulingId);
        requester.start();
    }

    /**
     * 会诊专家列表订单查询
     */
    @Override
    public void getVisitList(String beginDt, String endDt, int doctorId, String searchType, String searchWord, int statNum, int schedulingId, int pageindex, int pagesize, OnResultCallback<VisitInfo> callback) {
        GetVisitListRequester requester = new GetVisitListRequester(callback);
        requester.setBeginDt(beginDt);
        requester.setEndDt(endDt);
        requester.setDoctorId(doctorId);
        requester.setSearchType(searchType);
        requester.setSearchWord(searchWord);
        requester.setStatNum(statNum);
        // Same filter and paging setters as getConsultantSchedulingList, with the scheduling id
        // set between statNum and the paging values.
        requester.setScheduingId(schedulingId);
        requester.setPageindex(pageindex);
        requester.setPagesize(pagesize);
        requester.start();
    }

    @Override
    public void modSchedulePayment(int schedulingId, int paymentType, String beginDt, String endDt, String dtLength, String payValue, List<String> picList, OnResultCallback<Void> callback) {
        // Carries seven values: the scheduling id, payment type, begin and end dates, dtLength,
        // payValue as a string and the picture list.
        ModifySchedulePaymentRequester requester = new ModifySchedulePaymentRequester(callback);
        requester.setScheduingId(schedulingId);
        requester.setPaymentType(paymentType);
        requester.setBeginDt(beginDt);
        requester.setEndDt(endDt);
        requester.setDtLength(dtLength);
        requester.setPayValue(payValue);
        requester.setPicList(picList);
        requester.start();
    }

    /**
     * 获取会诊专家列表
     *
     * @param pageIndex 分页起始，根据实际对接接口
     * @param pageSize  分页数
     */
    @Override
    public void getVisitDoctorList(int pageIndex, int pageSize, OnResultCallback<VisitDoctorList> callback) {
        // Example: getVisitDoctorList(1, 20, cb) passes 1 and 20 through unchanged; no paging
        // arithmetic happens here.
        VisitDoctorListRequester requester = new VisitDoctorListRequester(callback);
        requester.setPageIndex(pageIndex);
        requester.setPageSize(pageSize);
        requester.start();
    }

    @Override
    public void startVisitDoctor(int doctorId, int isStar, OnResultCallback<Void> callback) {
        VisitDoctorStarRequester requester = new VisitDoctorStarRequester(callback);
        requester.setDoctorId(doctorId);
        // isStar goes to setEditType unchanged, so the requester sees it as its edit type.
        requester.setEditType(isStar);
        requester.start();
    }
}
