package app.api;

import app.http.RequestCallback;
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

/**
 * Most ids are Strings, so arguments passed in the wrong order still compile. Watch the order:
 * getCourseDetails takes courseId then userId, while submitCourseSurvey takes userId then
 * courseId.
 */
public interface TrainService extends LifecycleApi {

    void getCourseDetails(String courseId, String userId, RequestCallback<TrainCourseDetails> callback);

    void submitCourseSurvey(String userId, String courseId, String sectionId, String score, String mark, RequestCallback<Void> callback);

    void submitCourseEvaluation(String mark, String suggestion, String courseId, String sectionId, String tagTeacherId, RequestCallback<Void> callback);

    void getCourseCertificate(String courseId, int courseType, RequestCallback<TrainCourseCertificate> callback);

    void listCourseQuestions(String courseId, String sectionId, String answerOption, RequestCallback<List<TrainCourseQuestionItem>> callback);

    void getCourseSection(String courseId, String sectionId, String answerOption, RequestCallback<TrainCourseSectionDetails> callback);

    void listTrainStudents(String trainId, String keyword, int pageIndex, int pageSize, int role, RequestCallback<List<TrainStudentItem>> callback);

    /**
     * pageIndex and pageSize are split by reportStartTime, and four int arguments follow. Check
     * each position against this signature.
     */
    void listTrainDailyItems(String trainId, String userId, int pageIndex, String reportStartTime, int pageSize, int monthType, int trainType, RequestCallback<List<TrainDailyItem>> callback);

    void listTrainProjects(RequestCallback<List<TrainProjectItem>> callback);

    void listSignItems(String trainId, String userId, String userType, RequestCallback<List<TrainSignItem>> callback);

    /**
     * trainId is an int here but a String in every other call. The remaining nine Strings must
     * keep this exact order.
     */
    void submitTrainApplication(int trainId, String userId, String recordId, String hospitalId, String departmentId, String professionalId, int level, String appTime, String groupId, String signature, RequestCallback<String> callback);

    void getTrainDaily(String trainId, String userId, String port, RequestCallback<TrainDaily> callback);

    void listTrains(String userId, int pageIndex, int pageSize, RequestCallback<List<TrainItem>> callback);

    void getTrainStatistics(String trainId, String appTime, RequestCallback<TrainStatistics> callback);

    void getTrainStudent(String trainId, String userId, String userType, RequestCallback<TrainStudent> callback);

    void getTrainDetails(String trainId, String userId, RequestCallback<TrainDetails> callback);

    void getTrainShareText(String trainId, RequestCallback<String> callback);

    /**
     * recordId is taken as a String here, unlike the int record ids in the teach calls.
     */
    void signInTrain(String trainId, String recordId, String signature, RequestCallback<Void> callback);

    void submitSignIn(String trainId, SignLocation location, int signType, RequestCallback<TrainSignResult> callback);

    void deleteTrainRecord(String trainId, String userId, RequestCallback<Void> callback);
}
