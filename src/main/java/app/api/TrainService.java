/*
 * Declares training operations: course details, sections, questions, surveys, evaluations and
 * certificates; training projects, students, daily records, statistics and share text; and
 * sign-in. Most inputs are string ids, and ptId and periodId recur across many calls. Each of the
 * operations takes a RequestCallback typed by the entity, list, String or Void it yields, instead
 * of returning a value.
 */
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

public interface TrainService extends LifecycleApi {

    void getCourseDetails(String periodId, String courseId, RequestCallback<TrainCourseDetails> callback);

    /**
     * All five inputs, including both status values, are Strings, so only their position tells
     * them apart.
     */
    void submitCourseSurvey(String periodId, String studentId, String surveyTherapyStatus, String surveyWorkingStatus, String content, RequestCallback<Void> callback);

    /**
     * cmtScore is passed as a String, not a number.
     */
    void submitCourseEvaluation(String ptId, String periodId, String learnId, String cmtDesc, String cmtScore, RequestCallback<Void> callback);

    /**
     * startTime is an int, while listSignItems and signInTrain pass their time bounds as strings.
     */
    void getCourseCertificate(String certificateId, int startTime, RequestCallback<TrainCourseCertificate> callback);

    void listCourseQuestions(String courseId, String schedId, String sectionId, RequestCallback<List<TrainCourseQuestionItem>> callback);

    /**
     * Names the section csId, whereas listCourseQuestions takes sectionId; both are strings.
     */
    void getCourseSection(String periodId, String csId, String ptId, RequestCallback<TrainCourseSectionDetails> callback);

    void listTrainStudents(String ptId, String periodId, int dataType, int page, int pageSize, RequestCallback<List<TrainStudentItem>> callback);

    /**
     * dataType and status are split by studentId, and four int arguments follow. Check
     * each position against this signature.
     */
    void listTrainDailyItems(String ptId, String periodId, int dataType, String studentId, int status, int pageIndex, int pageSize, RequestCallback<List<TrainDailyItem>> callback);

    void listTrainProjects(RequestCallback<List<TrainProjectItem>> callback);

    void listSignItems(String placeId, String beginDt, String endDt, RequestCallback<List<TrainSignItem>> callback);

    /**
     * Ten inputs before the callback, eight strings and two ints, so swapping two strings still
     * compiles; learnFiles is a single String and the result is a String, not an entity.
     */
    void submitTrainApplication(int operation, String learnId, String studentId, String ptId, String periodId, String placeId, int learnType, String content, String teacherUid, String learnFiles, RequestCallback<String> callback);

    void getTrainDaily(String ptId, String periodId, String learnId, RequestCallback<TrainDaily> callback);

    void listTrains(String ptId, int pageIndex, int pageSize, RequestCallback<List<TrainItem>> callback);

    void getTrainStatistics(String ptId, String periodId, RequestCallback<TrainStatistics> callback);

    void getTrainStudent(String studentId, String ptId, String periodId, RequestCallback<TrainStudent> callback);

    void getTrainDetails(String trainId, String did, RequestCallback<TrainDetails> callback);

    void getTrainShareText(String trainId, RequestCallback<String> callback);

    /**
     * Takes a student and a string time window and yields only Void, whereas submitSignIn takes a
     * place, a SignLocation and an int clockState and yields a TrainSignResult.
     */
    void signInTrain(String studentId, String beginDt, String endDt, RequestCallback<Void> callback);

    void submitSignIn(String placeId, SignLocation location, int clockState, RequestCallback<TrainSignResult> callback);

    void deleteTrainRecord(String ptId, String dailyId, RequestCallback<Void> callback);
}
