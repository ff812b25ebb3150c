/*
 * Implements the education API for on-device data with no backing store: each of its nine request
 * methods fails at once by calling onError with a null status, and none calls onSuccess or
 * onFinish. The data-state getter returns what LoadingStates.loadingStateIdle gives for this
 * instance, and the refresh-state getter what loadingStateCancelled gives.
 */
package cn.velmeria.hospital.doctor.data.local;

import app.api.EducationApi;
import app.api.LoadingStates;
import app.http.RequestCallback;
import app.http.ResponseStatus;

import cn.velmeria.hospital.doctor.core.entity.college.ClassConfigInfo;
import cn.velmeria.hospital.doctor.core.entity.college.CourseListInfo;
import cn.velmeria.hospital.doctor.core.entity.college.DepartmentInfo;
import cn.velmeria.hospital.doctor.core.entity.college.GuideDataInfo;
import cn.velmeria.hospital.doctor.core.entity.college.InteractionInfo;
import cn.velmeria.hospital.doctor.core.entity.college.LikeInfo;
import cn.velmeria.hospital.doctor.core.entity.college.YearInfo;

import java.util.List;

/**
 * Holds no state, so repeated or concurrent calls all behave the same.
 */
public class CollegeLocalDataSource implements EducationApi {
    /**
     * List queries, paged ones included, yield an error rather than an empty list, so callers must
     * treat onError as "no data".
     */
    @Override
    public void listInteractions(int doctorId, int lastId, int pageSize, String captchaId, int recordDate, RequestCallback<List<InteractionInfo>> callback) {
        callback.onError(null);
    }

    @Override
    public void listYears(RequestCallback<List<YearInfo>> callback) {
        callback.onError(null);
    }

    @Override
    public void listClassConfigs(RequestCallback<List<ClassConfigInfo>> callback) {
        callback.onError(null);
    }

    @Override
    public void getCourseList(int id, RequestCallback<CourseListInfo> callback) {
        callback.onError(null);
    }

    @Override
    public void listGuideData(int doctorId, String filePath, String info, int lastId, int pageSize, int dealerId, RequestCallback<List<GuideDataInfo>> callback) {
        callback.onError(null);
    }

    /**
     * Comment submission also fails synchronously with a null status, and nothing is sent or kept.
     */
    @Override
    public void submitComment(int callId, int isOpen, String content, int duration, RequestCallback<Void> callback) {
        callback.onError(null);
    }

    @Override
    public void listCourses(int doctorId, int id, int lastId, int pageSize, int dealerId, RequestCallback<List<CourseListInfo>> callback) {
        callback.onError(null);
    }

    @Override
    public void listDepartments(int accountId, RequestCallback<List<DepartmentInfo>> callback) {
        callback.onError(null);
    }

    @Override
    public void getLikeInfo(int likeId, RequestCallback<LikeInfo> callback) {
        callback.onError(null);
    }

    /**
     * Data state and refresh state both come from LoadingStates for this instance.
     */
    @Override
    public ResponseStatus getDataState(){
        return LoadingStates.loadingStateIdle(this);
    }

    @Override
    public ResponseStatus getRefreshState(){
        return LoadingStates.loadingStateCancelled(this);
    }
}
