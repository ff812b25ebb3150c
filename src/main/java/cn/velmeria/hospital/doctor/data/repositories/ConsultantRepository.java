package cn.velmeria.hospital.doctor.data.repositories;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.doctor.core.entity.consultant.AdvanceResultInfo;
import cn.velmeria.hospital.doctor.core.entity.consultant.ConsultantSchedulingInfo;
import cn.velmeria.hospital.doctor.core.entity.consultant.SchedulePaymentInfo;
import cn.velmeria.hospital.doctor.core.entity.consultant.VisitDoctorList;
import cn.velmeria.hospital.doctor.core.entity.consultant.VisitInfo;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.data.ConsultantDataSource;
import cn.velmeria.hospital.doctor.data.local.ConsultantLocalDataSource;
import cn.velmeria.hospital.doctor.data.remote.ConsultantRemoteDataSource;

import java.util.List;

/**
 * Consultation data repository. Every method shown forwards its arguments and callback unchanged
 * to the remote source, so results arrive however that source delivers them.
 */
public class ConsultantRepository implements ConsultantDataSource {
    private static final String TAG = "ConsultantRepository";
    /**
     * Volatile is required for the double-checked locking below, so other threads never see a
     * partly constructed instance.
     */
    private static volatile ConsultantRepository INSTANCE;

    private ConsultantDataSource localDataSource;
    private ConsultantDataSource remoteDataSource;

    private ConsultantRepository(ConsultantDataSource localDataSource, ConsultantDataSource remoteDataSource) {
        this.localDataSource = localDataSource;
        this.remoteDataSource = remoteDataSource;
    }

    public static ConsultantRepository getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both passed the outer check from each building a repository.
        if (INSTANCE == null) {
            synchronized (ConsultantRepository.class) {
                if (INSTANCE == null) {
                    // Each new repository gets its own fresh local and remote data sources.
                    INSTANCE = new ConsultantRepository(new ConsultantLocalDataSource(), new ConsultantRemoteDataSource());
                }
            }
        }

        return INSTANCE;
    }

    /**
     * This clears the shared reference without taking the lock. The next getInstance call builds a
     * new repository with new data sources. Callers still holding the old reference keep using it.
     */
    public static void destroyInstance() {
        Logger.I(TAG + "destroyInstance");
        INSTANCE = null;
    }

    /**
     * 会诊排班列表
     *
     * @param beginDt    排班开始时间
     * @param endDt      排班结束时间
     * @param doctorId   医生ID
     * @param searchType 搜索字段类型
     * @param searchWord 搜索条件
     * @param statNum    排班状态
     * @param pageindex  当前页码
     * @param pagesize   每页大小
     * @param callback   回调函数
     */
    @Override
    public void getConsultantSchedulingList(String beginDt, String endDt, int doctorId, String searchType, String searchWord, int statNum,
                                            int pageindex, int pagesize, OnResultCallback<ConsultantSchedulingInfo> callback) {
        // This only forwards to the remote source. Nothing is cached here, so every page request
        // goes to the remote side.
        remoteDataSource.getConsultantSchedulingList(beginDt, endDt, doctorId, searchType, searchWord, statNum, pageindex, pagesize, callback);
    }

    /**
     * app会诊申请垫付
     *
     * @param appointments 排班ID列表
     * @param callback     回调函数
     */
    @Override
    public void advance(List<Integer> appointments, OnResultCallback<AdvanceResultInfo> callback) {
        // The list of scheduling IDs is passed through as given. Empty or duplicate entries are
        // not filtered here.
        remoteDataSource.advance(appointments, callback);
    }

    /**
     * 获取排班付款信息
     *
     * @param scheduingId 排班ID
     * @param callback    回调函数
     */
    @Override
    public void getSchedulePayment(int scheduingId, OnResultCallback<SchedulePaymentInfo> callback) {
        remoteDataSource.getSchedulePayment(scheduingId, callback);
    }

    /**
     * 会诊列表
     *
     * @param beginDt     排班开始时间
     * @param endDt       排班结束时间
     * @param doctorId    医生ID
     * @param searchType  搜索字段类型
     * @param searchWord  搜索条件
     * @param statNum     会诊状态
     * @param scheduingId 排班ID
     * @param pageindex   当前页码
     * @param pagesize    每页大小
     * @param callback    回调函数
     */
    @Override
    public void getVisitList(String beginDt, String endDt, int doctorId, String searchType, String searchWord, int statNum,
                             int scheduingId, int pageindex, int pagesize, OnResultCallback<VisitInfo> callback) {
        remoteDataSource.getVisitList(beginDt, endDt, doctorId, searchType, searchWord, statNum, scheduingId, pageindex, pagesize, callback);
    }

    /**
     * 更改排班付款
     *
     * @param scheduingId 排班ID
     * @param paymentType 付款类型
     * @param beginDt     开始时间
     * @param endDt       结束时间
     * @param dtLength    时长
     * @param payValue    金额
     * @param picList     凭证列表
     * @param callback    回调函数
     */
    @Override
    public void modSchedulePayment(int scheduingId, int paymentType, String beginDt, String endDt, String dtLength, String payValue,
                                   List<String> picList, OnResultCallback<Void> callback) {
        remoteDataSource.modSchedulePayment(scheduingId, paymentType, beginDt, endDt, dtLength, payValue, picList, callback);
    }

    /**
     * 会诊关联医生列表
     *
     * @param pageIndex 当前页码
     * @param pageSize  每页大小
     * @param callback  回调函数
     */
    @Override
    public void getVisitDoctorList(int pageIndex, int pageSize, OnResultCallback<VisitDoctorList> callback) {
        remoteDataSource.getVisitDoctorList(pageIndex, pageSize, callback);
    }


    /**
     * 关联医生-开始会诊/结束会诊
     *
     * @param doctorId 医生ID
     * @param editType 操作类型
     * @param callback 回调函数
     */
    @Override
    public void startVisitDoctor(int doctorId, int editType, OnResultCallback<Void> callback) {
        remoteDataSource.startVisitDoctor(doctorId, editType, callback);
    }

}
