/*
 * Declares the data calls for department-build projects: the project list, one project's details,
 * a project's course list keyed by mediaID, and reserving or cancelling a course. Each result
 * comes back through an OnResultCallback.
 */
package cn.velmeria.hospital.doctor.data;

import cn.velmeria.hospital.doctor.core.entity.user.ProjectCourseTypeInfo;
import cn.velmeria.hospital.doctor.core.entity.user.ProjectDetailsInfo;
import cn.velmeria.hospital.doctor.core.entity.user.ProjectListInfo;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.List;

/**
 * cancelCourse and reservationCourse take the same mediaID and String type pair as inputs and
 * return Void, so their callbacks carry no data.
 */
public interface DepartmentBuildDataSource extends BaseDataSource {

    /**
     * 获取项目列表数据
     */
    void getProjectList(OnResultCallback<List<ProjectListInfo>> callback);

    /**
     * 获取项目详情信息
     */
    void getProjectDetails(int projectID,OnResultCallback<ProjectDetailsInfo> callback);

    /**
     * 获取单个项目带教医生课程列表
     */
    void getProjectCourseList(int mediaID, OnResultCallback<List<ProjectCourseTypeInfo>> callback);

    /**
     * 取消预约
     */
    void cancelCourse(int mediaID, String type, OnResultCallback<Void> callback);

    /**
     * 预约课程
     */
    void reservationCourse(int mediaID, String type, OnResultCallback<Void> callback);
}
