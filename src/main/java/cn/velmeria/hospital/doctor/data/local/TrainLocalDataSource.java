/*
 * Implements TrainService with every request method left empty. Unlike the other local sources in
 * this package, none of these methods calls its RequestCallback, so neither success nor error is
 * delivered, and a caller that acts only inside the callback sees no response. No state is held,
 * and no argument is read or stored, including the tokens and the personal fields of an
 * application. getDataState and getRefreshState return the LoadingStates idle and cancelled
 * results for this instance.
 */
package cn.velmeria.hospital.doctor.data.local;

import app.api.LoadingStates;
import app.api.TrainService;

import cn.velmeria.hospital.doctor.core.entity.train.SignLocation;
import cn.velmeria.hospital.doctor.core.entity.train.TrainDaily;
import cn.velmeria.hospital.doctor.core.entity.train.TrainDailyItem;
import cn.velmeria.hospital.doctor.core.entity.train.TrainDetails;
import cn.velmeria.hospital.doctor.core.entity.train.TrainItem;
import cn.velmeria.hospital.doctor.core.entity.train.TrainProjectItem;
import cn.velmeria.hospital.doctor.core.entity.train.TrainSignItem;
import cn.velmeria.hospital.doctor.core.entity.train.TrainSignResult;
import cn.velmeria.hospital.doctor.core.entity.train.TrainStatistics;
import cn.velmeria.hospital.doctor.core.entity.train.TrainStudent;
import cn.velmeria.hospital.doctor.core.entity.train.TrainStudentItem;
import cn.velmeria.hospital.doctor.core.entity.train.course.TrainCourseCertificate;
import cn.velmeria.hospital.doctor.core.entity.train.course.TrainCourseDetails;
import cn.velmeria.hospital.doctor.core.entity.train.course.TrainCourseQuestionItem;
import cn.velmeria.hospital.doctor.core.entity.train.course.TrainCourseSectionDetails;

import java.util.List;

import app.http.ResponseStatus;
import app.http.RequestCallback;

public class TrainLocalDataSource implements TrainService {

    /**
     * Returns at once without touching the callback, so no TrainCourseDetails or error ever
     * reaches it.
     */
    @Override
    public void getCourseDetails(String courseContentCode, String courseRecordId, RequestCallback<TrainCourseDetails> trainCourseDetailsRequestCallback) {

    }

    /**
     * No evaluation is recorded and the callback is never invoked, so completion cannot be
     * detected through it.
     */
    @Override
    public void submitCourseEvaluation(String courseContentCode, String courseRecordId, String courseMark,String orderCode,String bookCode, RequestCallback<Void> voidRequestCallback) {

    }

    @Override
    public void submitCourseSurvey(String os, String deviceId, String userId,String bookCode,String orderCode, RequestCallback<Void> voidRequestCallback) {

    }

    @Override
    public ResponseStatus getDataState() {
        // Built by LoadingStates.loadingStateIdle for this instance.
        return LoadingStates.loadingStateIdle(this);
    }

    @Override
    public void getCourseCertificate(String courseContentCode, int courseContentId, RequestCallback<TrainCourseCertificate> trainCourseDetailsRequestCallback) {

    }

    @Override
    public void listCourseQuestions(String courseContentCode, String userToken, String courseRecordId, RequestCallback<List<TrainCourseQuestionItem>> trainCourseDetailsRequestCallback) {

    }

    /**
     * type, page and size are ignored, and the callback is never invoked, so a paging caller gets
     * no list, not even an empty one.
     */
    @Override
    public void listTrains(String type, int page, int size, RequestCallback<List<TrainItem>> callback) {

    }

    @Override
    public void getCourseSection(String os, String appVersion, String contentCode, RequestCallback<TrainCourseSectionDetails> trainCourseDetailsRequestCallback) {

    }

    /**
     * The token and codes are not checked and no sign-in happens. The callback gets no call.
     */
    @Override
    public void signInTrain(String token, String trainCode, String code, RequestCallback<Void> voidRequestCallback) {

    }

    @Override
    public void listTrainProjects(RequestCallback<List<TrainProjectItem>> voidRequestCallback) {

    }

    /**
     * None of the ten application fields is validated or kept, so empty or null values raise no
     * exception, and no String result reaches the callback.
     */
    @Override
    public void submitTrainApplication(int doctorType,String docName,String cellphone,String idcard,String competence,String workUnit,int levelCode,String jobTitleCode,String docBegood,String projectCodes, RequestCallback<String> voidRequestCallback) {

    }

    @Override
    public void getTrainStudent(String token, String trainCode, String code, RequestCallback<TrainStudent> trainCourseDetailsRequestCallback) {

    }

    /**
     * date, page, size and filterType are not range-checked; any values return immediately without
     * a callback call.
     */
    @Override
    public void listTrainDailyItems(String token,String trainCode, int date,String trainingTypeCode, int page,int size,int filterType, RequestCallback<List<TrainDailyItem>> voidRequestCallback) {

    }

    @Override
    public void getTrainStatistics(String token, String identity, RequestCallback<TrainStatistics> trainStatistics) {

    }

    @Override
    public void getTrainDaily(String token,String trainCode, String trainStartDate, RequestCallback<TrainDaily> trainDailyItemRequestCallback) {

    }

    /**
     * No record is removed, and the callback is not called to report it either way.
     */
    @Override
    public void deleteTrainRecord(String token,String trainRecordCode, RequestCallback<Void> voidRequestCallback) {

    }

    /**
     * signLocation is never dereferenced, so null is accepted. handleState is unused, and no
     * TrainSignResult is produced.
     */
    @Override
    public void submitSignIn(String token, SignLocation signLocation, int handleState, RequestCallback<TrainSignResult> trainSignResultRequestCallback) {

    }

    @Override
    public void listSignItems(String token,String identity, String type, RequestCallback<List<TrainSignItem>> tListRequestCallback) {

    }

    /**
     * lastId and pageSize are ignored and no page is delivered, so cursor-style paging cannot
     * advance.
     */
    @Override
    public void listTrainStudents(String token, String trainCode, int trainingTypeCode, int pageSize,int lastId, RequestCallback<List<TrainStudentItem>> listRequestCallback) {

    }

    @Override
    public ResponseStatus getRefreshState() {
        // Built by LoadingStates.loadingStateCancelled for this instance.
        return LoadingStates.loadingStateCancelled(this);
    }

    @Override
    public void getTrainShareText(String trainCode, RequestCallback<String> stringRequestCallback) {

    }

    /**
     * Returns without calling the callback, so no TrainDetails arrives for any trainCode.
     */
    @Override
    public void getTrainDetails(String token,String trainCode, RequestCallback<TrainDetails> trainDetailsRequestCallback) {

    }
}
