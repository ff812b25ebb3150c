/*
 * Declares the course and learning calls: course lists, likes, comments and interactions, plus the
 * year, department, guide-data and class-configuration lookups. Each returns void and delivers its
 * result through a RequestCallback, and as a LifecycleApi it also exposes refresh and data states.
 */
package app.api;

import cn.velmeria.hospital.doctor.core.entity.college.ClassConfigInfo;
import cn.velmeria.hospital.doctor.core.entity.college.CourseListInfo;
import cn.velmeria.hospital.doctor.core.entity.college.DepartmentInfo;
import cn.velmeria.hospital.doctor.core.entity.college.GuideDataInfo;
import cn.velmeria.hospital.doctor.core.entity.college.InteractionInfo;
import cn.velmeria.hospital.doctor.core.entity.college.LikeInfo;
import cn.velmeria.hospital.doctor.core.entity.college.YearInfo;

import java.util.List;

import app.http.RequestCallback;

/**
 * 教育相关接口.
 *
 */
public interface EducationApi extends LifecycleApi {
    void getCourseList(int courseId, RequestCallback<CourseListInfo> callback);

    void submitComment(int courseId, int appointmentId, String content, int msgType, RequestCallback<Void> callback);

    void listYears(RequestCallback<List<YearInfo>> callback);

    void listDepartments(int type, RequestCallback<List<DepartmentInfo>> callback);

    /**
     * Four ints and two Strings precede the callback; defaultYear and defaultYear2 are separate
     * parameters, so each is passed on its own.
     */
    void listGuideData(int defaultYear, String departmentName, String category, int int1, int yearCode, int defaultYear2, RequestCallback<List<GuideDataInfo>> callback);

    /**
     * Page size comes before page here, the reverse of listInteractions.
     */
    void listCourses(int pageSize, int page, int traceNo, int platform, int listType, RequestCallback<List<CourseListInfo>> callback);

    void getLikeInfo(int courseId, RequestCallback<LikeInfo> callback);

    /**
     * name is the only String among the five leading arguments.
     */
    void listInteractions(int page, int pageSize, int courseId, String name, int reqFlag, RequestCallback<List<InteractionInfo>> callback);

    void listClassConfigs(RequestCallback<List<ClassConfigInfo>> callback);
}
