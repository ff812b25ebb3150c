/*
 * Serves training requests by implementing TrainService: course details, evaluations, surveys and
 * certificates; training lists, students, daily records and statistics; and sign-in locations and
 * records. Every method forwards its arguments and the caller's callback unchanged to one remote
 * source and adds no caching or messages. So the results, errors and finish signals the caller
 * receives come directly from that source.
 */
package cn.velmeria.hospital.doctor.data.repositories;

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
import cn.velmeria.hospital.doctor.data.local.TrainLocalDataSource;
import cn.velmeria.hospital.doctor.data.remote.TrainRemoteDataSource;

import java.util.List;

import app.http.ResponseStatus;
import app.http.RequestCallback;

/**
 * One shared instance comes from getInstance. The only state it holds is the remote source, which
 * every request goes through.
 */
public class TrainRepository implements TrainService {

    /**
     * The field is volatile so that the lock-free null check in getInstance sees a completely
     * built repository.
     */
    private static volatile TrainRepository instance;

    private TrainService remoteSource;

    /**
     * Only the remote source is stored, and it is the one every method below calls.
     */
    private TrainRepository(TrainService localSource, TrainService remoteSource) {
        this.remoteSource = remoteSource;
    }

    /**
     * Double-checked locking: the outer null test avoids the lock after the first call, and the
     * inner one stops two racing threads from creating two instances.
     */
    public static TrainRepository getInstance() {
        if (instance == null) {
            synchronized (TrainRepository.class) {
                if (instance == null) {
                    instance = new TrainRepository(new TrainLocalDataSource()
                            , new TrainRemoteDataSource());
                }
            }
        }
        return instance;
    }

    /**
     * Ids are passed as strings exactly as given; nothing here parses or checks them.
     */
    @Override
    public void getCourseDetails(String periodId, String courseId, RequestCallback<TrainCourseDetails> callback) {
        remoteSource.getCourseDetails(periodId, courseId, callback);
    }

    @Override
    public void submitCourseEvaluation(String ptId, String periodId, String learnId, String cmtDesc, String cmtScore, RequestCallback<Void> callback) {
        remoteSource.submitCourseEvaluation(ptId, periodId, learnId, cmtDesc, cmtScore, callback);
    }

    @Override
    public void submitCourseSurvey(String periodId, String studentId, String surveyTherapyStatus, String surveyWorkingStatus, String content, RequestCallback<Void> callback) {
        remoteSource.submitCourseSurvey(periodId, studentId, surveyTherapyStatus, surveyWorkingStatus, content, callback);
    }

    /**
     * The certificate id and the integer start time go to the remote source unchanged.
     */
    @Override
    public void getCourseCertificate(String certificateId, int startTime, RequestCallback<TrainCourseCertificate> callback) {
        remoteSource.getCourseCertificate(certificateId, startTime, callback);
    }

    @Override
    public void listCourseQuestions(String courseId, String schedId, String sectionId, RequestCallback<List<TrainCourseQuestionItem>> callback) {
        remoteSource.listCourseQuestions(courseId, schedId, sectionId, callback);
    }

    /**
     * Paging values are passed on as given. No page is cached here, so repeating a call repeats
     * the remote request.
     */
    @Override
    public void listTrains(String ptId, int pageIndex, int pageSize, RequestCallback<List<TrainItem>> callback) {
        remoteSource.listTrains(ptId, pageIndex, pageSize, callback);
    }

    @Override
    public void getCourseSection(String periodId, String csId, String ptId, RequestCallback<TrainCourseSectionDetails> callback) {
        remoteSource.getCourseSection(periodId, csId, ptId, callback);
    }

    /**
     * The begin and end strings are not parsed or validated here; they reach the remote source as
     * given.
     */
    @Override
    public void signInTrain(String studentId, String beginDt, String endDt, RequestCallback<Void> callback) {
        remoteSource.signInTrain(studentId, beginDt, endDt, callback);
    }

    @Override
    public void listTrainProjects(RequestCallback<List<TrainProjectItem>> callback) {
        remoteSource.listTrainProjects(callback);
    }

    /**
     * Ten arguments are forwarded in the same order. The remote source's String result, or its
     * error, goes straight to the caller.
     */
    @Override
    public void submitTrainApplication(int operation, String learnId, String studentId, String ptId, String periodId, String placeId, int learnType, String content, String teacherUid, String learnFiles, RequestCallback<String> callback) {
        remoteSource.submitTrainApplication(operation, learnId, studentId, ptId, periodId, placeId, learnType, content, teacherUid, learnFiles, callback);
    }

    @Override
    public void getTrainStudent(String studentId, String ptId, String periodId, RequestCallback<TrainStudent> callback) {
        remoteSource.getTrainStudent(studentId, ptId, periodId, callback);
    }

    /**
     * The integer filters identity, isConduct, page and morning are passed through without any
     * mapping or range checks.
     */
    @Override
    public void listTrainDailyItems(String studentId, String accountId, int identity, String title, int isConduct, int page, int morning, RequestCallback<List<TrainDailyItem>> callback) {
        remoteSource.listTrainDailyItems(studentId, accountId, identity, title, isConduct, page, morning, callback);
    }

    @Override
    public void getTrainStatistics(String ptId, String periodId, RequestCallback<TrainStatistics> callback) {
        remoteSource.getTrainStatistics(ptId, periodId, callback);
    }

    @Override
    public void getTrainDaily(String ptId, String periodId, String learnId, RequestCallback<TrainDaily> callback) {
        remoteSource.getTrainDaily(ptId, periodId, learnId, callback);
    }

    @Override
    public void deleteTrainRecord(String ptId, String dailyId, RequestCallback<Void> callback) {
        remoteSource.deleteTrainRecord(ptId, dailyId, callback);
    }

    /**
     * The sign location object is handed over as is, together with the clock state, and the remote
     * source's TrainSignResult reaches the caller directly.
     */
    @Override
    public void submitSignIn(String placeId, SignLocation location, int clockState, RequestCallback<TrainSignResult> callback) {
        remoteSource.submitSignIn(placeId, location, clockState, callback);
    }

    @Override
    public void listSignItems(String placeId, String beginDt, String endDt, RequestCallback<List<TrainSignItem>> callback) {
        remoteSource.listSignItems(placeId, beginDt, endDt, callback);
    }

    /**
     * Both index and totalSize are forwarded unchanged; any paging meaning is left to the remote
     * source.
     */
    @Override
    public void listTrainStudents(String accountId, String trainId, int type, int index, int totalSize, RequestCallback<List<TrainStudentItem>> callback) {
        remoteSource.listTrainStudents(accountId, trainId, type, index, totalSize, callback);
    }

    @Override
    public void getTrainShareText(String id, RequestCallback<String> callback) {
        remoteSource.getTrainShareText(id, callback);
    }

    @Override
    public void getTrainDetails(String trainId, String accountId, RequestCallback<TrainDetails> callback) {
        remoteSource.getTrainDetails(trainId, accountId, callback);
    }

    /**
     * Both state methods pass this repository to the LoadingStates helpers and return the
     * resulting status.
     */
    @Override
    public ResponseStatus getDataState() {
        return LoadingStates.loadingStateIdle(this);
    }

    @Override
    public ResponseStatus getRefreshState() {
        return LoadingStates.loadingStateCancelled(this);
    }
}
