/*
 * Bridges consultant scheduling and visit calls from screens to the consultant data source. Every
 * public method forwards its arguments unchanged to one ConsultantDataSource method and wraps the
 * caller's RequestCallback in a fresh CallbackAdapter. The adapter turns each OnResultCallback
 * event into the matching RequestCallback event, copying the code and message from BaseResult into
 * a new ResponseStatus. One lazily created instance is shared, and it is built on the repository
 * singleton.
 */
package request;

import app.http.RequestCallback;
import app.http.ResponseStatus;
import cn.velmeria.hospital.doctor.core.entity.consultant.AdvanceResultInfo;
import cn.velmeria.hospital.doctor.core.entity.consultant.ConsultantSchedulingInfo;
import cn.velmeria.hospital.doctor.core.entity.consultant.SchedulePaymentInfo;
import cn.velmeria.hospital.doctor.core.entity.consultant.VisitDoctorList;
import cn.velmeria.hospital.doctor.core.entity.consultant.VisitInfo;
import cn.velmeria.hospital.doctor.core.requests.BaseResult;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.data.ConsultantDataSource;
import cn.velmeria.hospital.doctor.data.repositories.ConsultantRepository;

import java.util.List;

/**
 * 会诊排班与专家回访接口
 * <p>
 * Screens call this with the new callback type; each call goes to the consultant repository, whose
 * requesters report through OnResultCallback. The adapter hands the result on with a
 * ResponseStatus that carries the same code and message.
 */
public class AdvanceRequest {

    /**
     * The volatile modifier lets the double-checked locking in getInstance publish a fully built
     * instance to other threads.
     */
    private static volatile AdvanceRequest instance;

    private final ConsultantDataSource dataSource;

    private AdvanceRequest(ConsultantDataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * The first check skips locking once the instance exists; the second check, inside the lock,
     * stops two racing threads from each building one.
     */
    public static AdvanceRequest getInstance() {
        if (instance == null) {
            synchronized (AdvanceRequest.class) {
                if (instance == null) {
                    instance = new AdvanceRequest(ConsultantRepository.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * 会诊排班列表
     */
    public void getConsultantSchedulingList(String beginDt, String endDt, int doctorId, String searchType, String searchWord,
                                            int statNum, int pageIndex, int pageSize,
                                            RequestCallback<ConsultantSchedulingInfo> callback) {
        dataSource.getConsultantSchedulingList(beginDt, endDt, doctorId, searchType, searchWord, statNum, pageIndex, pageSize,
                new CallbackAdapter<>(callback));
    }

    /**
     * 会诊专家列表订单查询
     */
    public void getVisitList(String beginDt, String endDt, int doctorId, String searchType, String searchWord, int statNum,
                             int scheduingId, int pageIndex, int pageSize, RequestCallback<VisitInfo> callback) {
        dataSource.getVisitList(beginDt, endDt, doctorId, searchType, searchWord, statNum, scheduingId, pageIndex, pageSize,
                new CallbackAdapter<>(callback));
    }

    /**
     * 获取会诊排班设置
     */
    public void getSchedulePaymentInfo(int scheduingId, RequestCallback<SchedulePaymentInfo> callback) {
        dataSource.getSchedulePayment(scheduingId, new CallbackAdapter<>(callback));
    }

    /**
     * 会诊预约提前
     */
    public void advanceAppointments(List<Integer> appointmentIds, RequestCallback<AdvanceResultInfo> callback) {
        // The id list is passed on as is; this class does not check it for null or emptiness.
        dataSource.advance(appointmentIds, new CallbackAdapter<>(callback));
    }

    /**
     * 获取会诊专家列表
     */
    public void getVisitDoctorList(int pageIndex, int pageSize, RequestCallback<VisitDoctorList> callback) {
        dataSource.getVisitDoctorList(pageIndex, pageSize, new CallbackAdapter<>(callback));
    }

    /**
     * 加专家回访名单/删除专家回访名单
     *
     * @param editType 1:加 2:删
     */
    public void updateVisitDoctor(int doctorId, int editType, RequestCallback<Void> callback) {
        // editType is forwarded untouched, so values other than 1 or 2 reach the data source
        // without any check here.
        dataSource.startVisitDoctor(doctorId, editType, new CallbackAdapter<>(callback));
    }

    /**
     * Passes an old-layer result on to a new-layer callback.
     */
    private static class CallbackAdapter<D> implements OnResultCallback<D> {

        private final RequestCallback<D> callback;

        CallbackAdapter(RequestCallback<D> callback) {
            this.callback = callback;
        }

        /**
         * Success keeps the data and builds a status from the same result.
         */
        @Override
        public void onSuccess(D data, BaseResult baseResult) {
            callback.onSuccess(data, toStatus(baseResult));
        }

        /**
         * The old layer's onFail maps to onError, the new layer's failure event; no data reaches
         * the callback in that case.
         */
        @Override
        public void onFail(BaseResult baseResult) {
            callback.onError(toStatus(baseResult));
        }

        /**
         * Passed straight through, so the caller's onFinish runs whenever the data source calls
         * onFinish.
         */
        @Override
        public void onFinish() {
            callback.onFinish();
        }

        /**
         * Builds a new status for each event; for example, a BaseResult with code 0 and message
         * "ok" yields a ResponseStatus holding 0 and "ok".
         */
        private static ResponseStatus toStatus(BaseResult baseResult) {
            ResponseStatus status = new ResponseStatus();
            status.setCode(baseResult.getCode());
            status.setMessage(baseResult.getMsg());
            return status;
        }
    }
}
