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
 * Implements TrainService by forwarding every call to the remote source unchanged. There is no
 * caching and no message handling, so callbacks reach the caller exactly as the remote source
 * delivers them.
 */
public class TrainRepository implements TrainService {

    /**
     * volatile so a thread reading instance outside the lock never sees a partly constructed
     * repository.
     */
    private static volatile TrainRepository instance;

    private TrainService remoteSource;

    private TrainRepository(TrainService localSource, TrainService remoteSource) {
        this.remoteSource = remoteSource;
    }

    /**
     * Double-checked locking. The inner null check keeps two threads that both found instance null
     * from each creating one.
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

    @Override
    public void getCourseDetails(String courseId, String studentId, RequestCallback<TrainCourseDetails> callback) {
        remoteSource.getCourseDetails(courseId, studentId, callback);
    }

    /**
     * This method and submitCourseSurvey take the same parameter list. Mixing up the two calls
     * compiles without complaint.
     */
    @Override
    public void submitCourseEvaluation(String courseId, String doctorId, String evaluationUserId, String content, String startLevel, RequestCallback<Void> callback) {
        remoteSource.submitCourseEvaluation(courseId, doctorId, evaluationUserId, content, startLevel, callback);
    }

    @Override
    public void submitCourseSurvey(String courseId, String doctorId, String evaluationUserId, String content, String startLevel, RequestCallback<Void> callback) {
        remoteSource.submitCourseSurvey(courseId, doctorId, evaluationUserId, content, startLevel, callback);
    }

    @Override
    public void getCourseCertificate(String courseId, int status, RequestCallback<TrainCourseCertificate> callback) {
        remoteSource.getCourseCertificate(courseId, status, callback);
    }

    @Override
    public void listCourseQuestions(String courseId, String userId, String name, RequestCallback<List<TrainCourseQuestionItem>> callback) {
        remoteSource.listCourseQuestions(courseId, userId, name, callback);
    }

    @Override
    public void listTrains(String userId, int identity, int status, RequestCallback<List<TrainItem>> callback) {
        remoteSource.listTrains(userId, identity, status, callback);
    }

    @Override
    public void getCourseSection(String courseId, String docsId, String classId, RequestCallback<TrainCourseSectionDetails> callback) {
        remoteSource.getCourseSection(courseId, docsId, classId, callback);
    }

    @Override
    public void signInTrain(String projectId, String userId, String type, RequestCallback<Void> callback) {
        remoteSource.signInTrain(projectId, userId, type, callback);
    }

    @Override
    public void listTrainProjects(RequestCallback<List<TrainProjectItem>> callback) {
        remoteSource.listTrainProjects(callback);
    }

    /**
     * Eight of these parameters are Strings, so the compiler cannot catch two swapped arguments.
     * They are forwarded in exactly this order.
     */
    @Override
    public void submitTrainApplication(int doctorId, String name, String sex, String idCard, String phone, String hospitalName, int level, String department, String position, String imageUrls, RequestCallback<String> callback) {
        remoteSource.submitTrainApplication(doctorId, name, sex, idCard, phone, hospitalName, level, department, position, imageUrls, callback);
    }

    @Override
    public void getTrainStudent(String studentId, String accountId, String trainId, RequestCallback<TrainStudent> callback) {
        remoteSource.getTrainStudent(studentId, accountId, trainId, callback);
    }

    /**
     * identity, isConduct, page and morning are all ints, and their order must match the remote
     * source's.
     */
    @Override
    public void listTrainDailyItems(String studentId, String accountId, int identity, String title, int isConduct, int page, int morning, RequestCallback<List<TrainDailyItem>> callback) {
        remoteSource.listTrainDailyItems(studentId, accountId, identity, title, isConduct, page, morning, callback);
    }

    @Override
    public void getTrainStatistics(String lastTime, String docsId, RequestCallback<TrainStatistics> callback) {
        remoteSource.getTrainStatistics(lastTime, docsId, callback);
    }

    @Override
    public void getTrainDaily(String lastTime, String docsId, String status, RequestCallback<TrainDaily> callback) {
        remoteSource.getTrainDaily(lastTime, docsId, status, callback);
    }

    @Override
    public void deleteTrainRecord(String docsId, String status, RequestCallback<Void> callback) {
        remoteSource.deleteTrainRecord(docsId, status, callback);
    }

    @Override
    public void submitSignIn(String docsId, SignLocation signLocation, int role, RequestCallback<TrainSignResult> callback) {
        remoteSource.submitSignIn(docsId, signLocation, role, callback);
    }

    @Override
    public void listSignItems(String studentId, String trainId, String isAutonym, RequestCallback<List<TrainSignItem>> callback) {
        remoteSource.listSignItems(studentId, trainId, isAutonym, callback);
    }

    /**
     * index and totalSize are passed through unchanged, and no range check is made here.
     */
    @Override
    public void listTrainStudents(String accountId, String trainId, int type, int index, int totalSize, RequestCallback<List<TrainStudentItem>> callback) {
        remoteSource.listTrainStudents(accountId, trainId, type, index, totalSize, callback);
    }

    @Override
    public void getTrainShareText(String accountId, RequestCallback<String> callback) {
        remoteSource.getTrainShareText(accountId, callback);
    }

    @Override
    public void getTrainDetails(String trainId, String accountId, RequestCallback<TrainDetails> callback) {
        remoteSource.getTrainDetails(trainId, accountId, callback);
    }

    /**
     * Returns the same idle and cancelled states as the other repositories, built from this
     * instance.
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
