/*
 * Declares the operations for training projects, courses and their sections, sign-in, trainee
 * lists and statistics, daily practice and certificates. Every method is void and hands its
 * result, or its failure, to the OnResultCallback passed last, so callers react inside the
 * callback rather than after the call. Writes such as commitStudyFinish, commitCourseAnswer,
 * commentTrainDaily and changeStudentTrainTime use OnResultCallback<Void>, which carries no
 * payload, while activeCourse and updateTrainDaily report a String. Most identifiers travel as
 * strings, and operatorCode recurs across most calls.
 */
package cn.velmeria.hospital.doctor.data;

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
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.List;

/**
 * Id types are not uniform: getCourseCertificates takes trainId as an int and updateTrainDaily
 * takes dailyId as an int, whereas the other methods pass trainId and dailyId as strings. Paging
 * also differs: getStudentList takes limitStart and limitCount, while getTrainDailyList takes
 * pageIndex and pageSize. signIn takes sign_way as an int alongside a SignLocation object, and
 * getTrainDetails and getTrainStatistics both need trainId and trainCode together.
 */
public interface TrainDataSource extends BaseDataSource {

    /**
     * 培训项目列表
     */
    void getTrainProjectList(OnResultCallback<List<TrainProjectItem>> callback);

    /**
     * 培训课程列表
     */
    void getTrainList(String trainName, int trainType, int online, OnResultCallback<List<TrainItem>> callback);

    /**
     * 培训课程详情
     */
    void getTrainDetails(String trainId, String trainCode, OnResultCallback<TrainDetails> callback);

    /**
     * 学员学习统计
     */
    void getTrainStatistics(String trainId, String trainCode, OnResultCallback<TrainStatistics> callback);

    /**
     * 提交签到
     */
    void signIn(String trainId, SignLocation signLocation, int sign_way, OnResultCallback<TrainSignResult> callback);

    /**
     * 培训学员列表
     */
    void getStudentList(String trainId, String searchWord, int trainDt, int limitStart, int limitCount, OnResultCallback<List<TrainStudentItem>> callback);

    /**
     * 获取签到列表
     */
    void getSignList(String trainId, String trainCode, String operatorCode, OnResultCallback<List<TrainSignItem>> callback);

    /**
     * 获取学员详情
     */
    void getStudent(String trainId, String traineeCode, String operatorCode, OnResultCallback<TrainStudent> callback);

    /**
     * 获取学员学习统计
     */
    void getTrainDaily(String traineeCode, String trainId, String searchWord, OnResultCallback<TrainDaily> callback);

    /**
     * 获取课程信息
     */
    void getCourseDetails(String courseId, String operatorCode, OnResultCallback<TrainCourseDetails> callback);

    /**
     * 获取课程章节
     */
    void getCourseSection(String sectionId, String courseId, String operatorCode, OnResultCallback<TrainCourseSectionDetails> callback);

    /**
     * 学习完成
     */
    void commitStudyFinish(String operatorCode, String sectionId, OnResultCallback<Void> callback);

    /**
     * 获取问题列表
     */
    void getQuestions(String operatorCode, String sectionId, String trainId, OnResultCallback<List<TrainCourseQuestionItem>> callback);

    /**
     * 提交答案
     */
    void commitCourseAnswer(String operatorCode, String questionId, String sectionId, String answerContent, String trainId, OnResultCallback<Void> callback);

    /**
     * 激活课程
     */
    void activeCourse(String trainId, OnResultCallback<String> callback);

    /**
     * 获取课程的证书情况，是否能下载，点击跳转链接
     */
    void getCourseCertificates(String operatorCode, int trainId, OnResultCallback<TrainCourseCertificate> callback);

    /**
     * 获取指定日常的某天的日常答题情况
     */
    void getTrainDailyList(String operatorCode, String trainId, int searchType, String dailyId, int status, int pageIndex, int pageSize, OnResultCallback<List<TrainDailyItem>> callback);

    /**
     * 点评日常课程
     */
    void commentTrainDaily(String trainId, String traineeCode, String score, String operatorCode, String dailyId, OnResultCallback<Void> callback);

    /**
     * 延长学员课程时效
     */
    void changeStudentTrainTime(String traineeCode, String endTime, String operatorCode, OnResultCallback<Void> callback);

    /**
     * 修改某天的日常练习
     */
    void updateTrainDaily(int dailyId, String operatorCode, String trainId, String todayWork, String describe, String nextPlan, int planId, String imgList, String happyName, String remark, OnResultCallback<String> callback);

}
