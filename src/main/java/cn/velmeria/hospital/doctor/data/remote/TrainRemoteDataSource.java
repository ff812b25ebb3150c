/*
 * Implements TrainService as a thin adapter. Each method builds one request object, passes the
 * caller's callback to its constructor, copies the arguments on with setters and calls execute()
 * last. Requests come from two packages, the train ones and the course ones. Each callback's
 * result type matches the entity the caller asked for, or is Void for submissions. Nothing is
 * cached, checked or converted here, so ids travel as the Strings they arrive as and ints go
 * through as given. The state getters answer from LoadingStates for this instance, not from any
 * request.
 */
package cn.velmeria.hospital.doctor.data.remote;

import app.api.LoadingStates;
import app.api.TrainService;

import app.http.RequestCallback;
import app.http.ResponseStatus;

import app.train.CommentRequest;
import app.train.LearnSubmitRequest;
import app.train.SignItemListRequest;
import app.train.SignRequest;
import app.train.StudentRangeRequest;
import app.train.TrainDailyListRequest;
import app.train.TrainDailyRequest;
import app.train.TrainDetailsRequest;
import app.train.TrainItemListRequest;
import app.train.TrainProjectListRequest;
import app.train.TrainStatisticsRequest;
import app.train.TrainStudentListRequest;
import app.train.TrainStudentRequest;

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

import course.CourseCertificateRequest;
import course.CourseQuestionListRequest;
import course.CourseSectionRequest;
import course.TrainCourseDetailsRequest;
import course.TrainCourseUpdateRequest;
import course.TrainNoticeRequest;
import course.TrainSignResultRequest;

import java.util.List;

public class TrainRemoteDataSource implements TrainService {

    @Override
    public void getCourseDetails(String periodId, String courseId, RequestCallback<TrainCourseDetails> callback) {
        // Both ids are Strings forwarded as given, so a null or empty id is not caught here.
        TrainCourseDetailsRequest request = new TrainCourseDetailsRequest(callback);
        request.setPeriodId(periodId);
        request.setCourseId(courseId);
        request.execute();
    }

    /**
     * Comments one daily record: pt id, period id and learn id, then the comment text and the
     * score. The score arrives as a String and is forwarded as is; no numeric parsing or
     * validation is done here.
     */
    @Override
    public void submitCourseEvaluation(String ptId, String periodId, String learnId, String cmtDesc, String cmtScore, RequestCallback<Void> callback) {
        CommentRequest commentRequest = new CommentRequest(callback);
        commentRequest.setPtId(ptId);
        commentRequest.setPeriodId(periodId);
        commentRequest.setLearnId(learnId);
        commentRequest.setCmtDesc(cmtDesc);
        commentRequest.setCmtScore(cmtScore);
        commentRequest.execute();
    }

    @Override
    public void submitCourseSurvey(String periodId, String studentId, String surveyTherapyStatus,
                                   String surveyWorkingStatus, String content, RequestCallback<Void> callback) {
        // The two survey status Strings and the content go on the request alongside the period and
        // student ids. The callback is typed Void, so it carries no data back.
        TrainCourseUpdateRequest updateRequest = new TrainCourseUpdateRequest(callback);
        updateRequest.setPeriodId(periodId);
        updateRequest.setStudentId(studentId);
        updateRequest.setContent(content);
        updateRequest.setSurveyTherapyStatus(surveyTherapyStatus);
        updateRequest.setSurveyWorkingStatus(surveyWorkingStatus);
        updateRequest.setContent(content);
        updateRequest.execute();
    }

    @Override
    public void getCourseCertificate(String certificateId, int startTime, RequestCallback<TrainCourseCertificate> callback) {
        // startTime is an int while certificateId is a String, and both go to the request
        // unchanged.
        CourseCertificateRequest certificateRequest = new CourseCertificateRequest(callback);
        certificateRequest.setCertificateId(certificateId);
        certificateRequest.setStartTime(startTime);
        certificateRequest.execute();
    }

    @Override
    public void listCourseQuestions(String courseId, String schedId, String sectionId,
                                    RequestCallback<List<TrainCourseQuestionItem>> callback) {
        // The question list is keyed by three String ids (course, schedule and section), all
        // forwarded unchecked.
        CourseQuestionListRequest listRequest = new CourseQuestionListRequest(callback);
        listRequest.setCourseId(courseId);
        listRequest.setSchedId(schedId);
        listRequest.setSectionId(sectionId);
        listRequest.execute();
    }

    @Override
    public void listTrains(String ptId, int pageIndex, int pageSize, RequestCallback<List<TrainItem>> callback) {
        // Paging is by page index and page size within the given pt id, and neither int is
        // range-checked here.
        TrainItemListRequest request = new TrainItemListRequest(callback);
        request.setPtId(ptId);
        request.setPageIndex(pageIndex);
        request.setPageSize(pageSize);
        request.execute();
    }

    @Override
    public void getCourseSection(String periodId, String csId, String ptId,
                                 RequestCallback<TrainCourseSectionDetails> callback) {
        // Section details are fetched by period id, cs id and pt id, all set before execute().
        CourseSectionRequest request = new CourseSectionRequest(callback);
        request.setPeriodId(periodId);
        request.setCsId(csId);
        request.setPtId(ptId);
        request.execute();
    }

    /**
     * beginDt and endDt are forwarded as the start and end, in that order. Nothing here sorts or
     * checks them, so swapped values go out swapped.
     */
    @Override
    public void signInTrain(String studentId, String beginDt, String endDt, RequestCallback<Void> callback) {
        StudentRangeRequest request = new StudentRangeRequest(callback);
        request.setStudentId(studentId);
        request.setBeginDt(beginDt);
        request.setEndDt(endDt);
        request.execute();
    }

    @Override
    public void listTrainProjects(RequestCallback<List<TrainProjectItem>> callback) {
        // This is the only request in this class with no parameters, so the project list depends
        // on nothing the caller passes.
        TrainProjectListRequest projectListRequest = new TrainProjectListRequest(callback);
        projectListRequest.execute();
    }

    /**
     * Adds (operation 0), edits (1) or deletes (2) a daily record: learn id, student id, pt id,
     * period id, place id, record type, content, teacher uid and files, forwarded unchanged. The
     * callback receives the learn id as a String result rather than an entity.
     */
    @Override
    public void submitTrainApplication(int operation, String learnId, String studentId, String ptId, String periodId,
                                       String placeId, int learnType, String content, String teacherUid, String learnFiles,
                                       RequestCallback<String> callback) {
        LearnSubmitRequest submitRequest = new LearnSubmitRequest(callback);
        submitRequest.setOperation(operation);
        submitRequest.setLearnId(learnId);
        submitRequest.setStudentId(studentId);
        submitRequest.setPtId(ptId);
        submitRequest.setPeriodId(periodId);
        submitRequest.setPlaceId(placeId);
        submitRequest.setLearnType(learnType);
        submitRequest.setContent(content);
        submitRequest.setTeacherUid(teacherUid);
        submitRequest.setLearnFiles(learnFiles);
        submitRequest.execute();
    }

    @Override
    public void getTrainStudent(String studentId, String ptId, String periodId,
                                RequestCallback<TrainStudent> callback) {
        // One student is looked up by student id within a pt id and period id pair.
        TrainStudentRequest studentRequest = new TrainStudentRequest(callback);
        studentRequest.setStudentId(studentId);
        studentRequest.setPtId(ptId);
        studentRequest.setPeriodId(periodId);
        studentRequest.execute();
    }

    /**
     * Paging here is by page index and page size, after the dataType and comment-state filters.
     * All int values go through unchecked, so 0 or negative values reach the request as given.
     */
    @Override
    public void listTrainDailyItems(String ptId, String periodId, int dataType, String studentId,
                                    int status, int pageIndex, int pageSize, RequestCallback<List<TrainDailyItem>> callback) {
        TrainDailyListRequest dailyListRequest = new TrainDailyListRequest(callback);
        dailyListRequest.setPtId(ptId);
        dailyListRequest.setPeriodId(periodId);
        dailyListRequest.setDataType(dataType);
        dailyListRequest.setStudentId(studentId);
        // The status parameter is what goes into setCmt; the request is given no field named
        // status.
        dailyListRequest.setCmt(status);
        dailyListRequest.setPageIndex(pageIndex);
        dailyListRequest.setPageSize(pageSize);
        dailyListRequest.execute();
    }

    @Override
    public void getTrainStatistics(String ptId, String periodId, RequestCallback<TrainStatistics> callback) {
        // Statistics are scoped to a pt id and period id pair, both forwarded as given.
        TrainStatisticsRequest statisticsRequest = new TrainStatisticsRequest(callback);
        statisticsRequest.setPtId(ptId);
        statisticsRequest.setPeriodId(periodId);
        statisticsRequest.execute();
    }

    @Override
    public void getTrainDaily(String ptId, String periodId, String learnId, RequestCallback<TrainDaily> callback) {
        // Reads back one daily record by the same three keys that submitCourseEvaluation sends: pt
        // id, period id and learn id.
        TrainDailyRequest dailyRequest = new TrainDailyRequest(callback);
        dailyRequest.setPtId(ptId);
        dailyRequest.setPeriodId(periodId);
        dailyRequest.setLearnId(learnId);
        dailyRequest.execute();
    }

    @Override
    public void deleteTrainRecord(String ptId, String dailyId, RequestCallback<Void> callback) {
        // Sends the pt id and daily id through a TrainNoticeRequest. The callback's type is Void,
        // so it carries no data back.
        TrainNoticeRequest request = new TrainNoticeRequest(callback);
        request.setPtId(ptId);
        request.setDailyId(dailyId);
        request.execute();
    }

    /**
     * clockState is an int flag forwarded unchanged. location is handed to the request with no null
     * check here.
     */
    @Override
    public void submitSignIn(String placeId, SignLocation location, int clockState, RequestCallback<TrainSignResult> callback) {
        SignRequest request = new SignRequest(callback);
        request.setPlaceId(placeId);
        request.setLocation(location);
        request.setClockState(clockState);
        request.execute();
    }

    @Override
    public void listSignItems(String placeId, String beginDt, String endDt, RequestCallback<List<TrainSignItem>> callback) {
        // Lists sign items for one place between beginDt and endDt. As in signInTrain, the two
        // dates are forwarded in that order without checks.
        SignItemListRequest listRequest = new SignItemListRequest(callback);
        listRequest.setPlaceId(placeId);
        listRequest.setBeginDt(beginDt);
        listRequest.setEndDt(endDt);
        listRequest.execute();
    }

    /**
     * The data type, page index and page size are ints forwarded without checks. Paging is by page
     * number, not by a start offset as in the teach lists.
     */
    @Override
    public void listTrainStudents(String ptId, String periodId, int dataType, int page, int pageSize,
                                  RequestCallback<List<TrainStudentItem>> callback) {
        TrainStudentListRequest studentListRequest = new TrainStudentListRequest(callback);
        studentListRequest.setPtId(ptId);
        studentListRequest.setPeriodId(periodId);
        studentListRequest.setDataType(dataType);
        // The page argument goes into setPageIndex; the other ints keep their names on the
        // request.
        studentListRequest.setPageIndex(page);
        studentListRequest.setPageSize(pageSize);
        studentListRequest.execute();
    }

    @Override
    public void getTrainShareText(String id, RequestCallback<String> callback) {
        // The share text comes back as a plain String through a TrainSignResultRequest keyed by a
        // single id.
        TrainSignResultRequest request = new TrainSignResultRequest(callback);
        request.setId(id);
        request.execute();
    }

    @Override
    public void getTrainDetails(String id, String did, RequestCallback<TrainDetails> callback) {
        // The parameter names differ from the request fields: id is sent as the pt id and did as
        // the period id, so callers must pass them in that order.
        TrainDetailsRequest detailsRequest = new TrainDetailsRequest(callback);
        detailsRequest.setPtId(id);
        detailsRequest.setPeriodId(did);
        detailsRequest.execute();
    }

    @Override
    public ResponseStatus getDataState() {
        // As in the teach source, the state getters hand this instance to LoadingStates and never
        // look at a request.
        return LoadingStates.loadingStateIdle(this);
    }

    @Override
    public ResponseStatus getRefreshState() {
        return LoadingStates.loadingStateCancelled(this);
    }
}
