/*
 * Declares college data operations: lookup lists for years, departments and classification config,
 * guide data, course lists and details, likes, and course interactions. Every method returns void,
 * and results reach callers only through the OnResultCallback argument. It extends BaseDataSource,
 * so implementations are lifecycle observers.
 */
package cn.velmeria.hospital.doctor.data;

import cn.velmeria.hospital.doctor.core.entity.college.ClassConfigInfo;
import cn.velmeria.hospital.doctor.core.entity.college.CourseListInfo;
import cn.velmeria.hospital.doctor.core.entity.college.DepartmentInfo;
import cn.velmeria.hospital.doctor.core.entity.college.GuideDataInfo;
import cn.velmeria.hospital.doctor.core.entity.college.InteractionInfo;
import cn.velmeria.hospital.doctor.core.entity.college.LikeInfo;
import cn.velmeria.hospital.doctor.core.entity.college.YearInfo;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.List;

public interface CollegeDataSource extends BaseDataSource {
    void getYearList(OnResultCallback<List<YearInfo>> requestCallback);

    void getDepartmentList(int departmentId, OnResultCallback<List<DepartmentInfo>> requestCallback);

    void getClassifyConfig(OnResultCallback<List<ClassConfigInfo>> requestCallback);

    /**
     * The time bounds are passed as strings, and playStatus, isNeedLike and pageNum are adjacent
     * ints, so the compiler will not catch swapped arguments.
     */
    void getGuideDataList(int userId , String startTime, String endTime, int playStatus, int isNeedLike, int pageNum, OnResultCallback<List<GuideDataInfo>> requestCallback);

    /**
     * The five filters are all ints in a row (classifyId, year, departmentId, courseId, order), so
     * argument order must match exactly.
     */
    void getCourseList(int classifyId, int year, int departmentId, int courseId, int order, OnResultCallback<List<CourseListInfo>> requestCallback);

    void getCourseDetails(int courseId, OnResultCallback<CourseListInfo> requestCallback);

    void courseLike(int doctorId, OnResultCallback<LikeInfo> requestCallback);

    void getInteractionList(int userType, int courseId, int interactionId, String playTime, int type, OnResultCallback<List<InteractionInfo>> requestCallback);

    /**
     * The Void callback carries no payload on success.
     */
    void submitInteraction(int userType,int courseId, String content, int timePoint, OnResultCallback<Void> requestCallback);
}
