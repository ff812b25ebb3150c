/*
 * Implements the consultant data source without any data: every method at once reports failure
 * through its callback with a null argument, on the caller's thread, and none ever reaches the
 * success path.
 */
package cn.velmeria.hospital.doctor.data.local;

import cn.velmeria.hospital.doctor.core.entity.consultant.AdvanceResultInfo;
import cn.velmeria.hospital.doctor.core.entity.consultant.ConsultantSchedulingInfo;
import cn.velmeria.hospital.doctor.core.entity.consultant.SchedulePaymentInfo;
import cn.velmeria.hospital.doctor.core.entity.consultant.VisitDoctorList;
import cn.velmeria.hospital.doctor.core.entity.consultant.VisitInfo;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.data.ConsultantDataSource;

import java.util.List;

public class ConsultantLocalDataSource implements ConsultantDataSource {
    @Override
    public void getConsultantSchedulingList(String beginDt, String endDt, int doctorId, String searchType, String searchWord, int statNum, int pageindex, int pagesize, OnResultCallback<ConsultantSchedulingInfo> callback) {
        // Fails synchronously, so the caller's failure handler runs before this method returns;
        // the callback must not be null, and onFail must accept a null argument.
        callback.onFail(null);
    }

    @Override
    public void advance(List<Integer> appointmentIds, OnResultCallback<AdvanceResultInfo> callback) {
        // The appointment id list is ignored, so an empty or null list fails the same way as a
        // full one.
        callback.onFail(null);
    }

    @Override
    public void getSchedulePayment(int schedulingId, OnResultCallback<SchedulePaymentInfo> callback) {
        callback.onFail(null);
    }

    @Override
    public void getVisitList(String beginDt, String endDt, int doctorId, String searchType, String searchWord, int statNum, int schedulingId, int pageindex, int pagesize, OnResultCallback<VisitInfo> callback) {
        callback.onFail(null);

    }

    @Override
    public void modSchedulePayment(int schedulingId, int paymentType, String beginDt, String endDt, String dtLength, String payValue, List<String> picList, OnResultCallback<Void> callback) {
        callback.onFail(null);
    }

    /**
     * 获取会诊专家列表
     *
     * @param pageIndex 分页起始，根据实际对接接口
     * @param pageSize  分页数
     */
    @Override
    public void getVisitDoctorList(int pageIndex, int pageSize, OnResultCallback<VisitDoctorList> callback) {
        // The paging arguments are ignored; every page request fails.
        callback.onFail(null);
    }

    @Override
    public void startVisitDoctor(int doctorId, int isStar, OnResultCallback<Void> callback) {
        // Starring requests fail as well, whatever doctorId and isStar hold.
        callback.onFail(null);

    }

}
