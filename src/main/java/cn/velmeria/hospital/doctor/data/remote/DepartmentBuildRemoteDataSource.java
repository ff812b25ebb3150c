/*
 * Implements ProjectApi by mapping each call onto one requester object. Its public fields, such as
 * stageId, itemId, courseId and appointTime, are assigned directly, then execute sends it and the
 * callback receives the result. No state is kept between calls, and the refresh and data states
 * are fixed at cancelled and idle.
 */
package cn.velmeria.hospital.doctor.data.remote;

import app.api.LoadingStates;
import app.api.ProjectApi;

import cn.velmeria.hospital.doctor.core.entity.user.ProjectCourseTypeInfo;
import cn.velmeria.hospital.doctor.core.entity.user.ProjectDetailsInfo;
import cn.velmeria.hospital.doctor.core.entity.user.ProjectListInfo;

import java.util.List;

import app.http.RequestCallback;
import app.http.ResponseStatus;

import app.request.doctor.CourseAppointRequester;
import app.request.doctor.CourseScheduleRequester;
import app.request.doctor.ProjectCourseTypeRequester;
import app.request.doctor.ProjectDetailsRequester;
import app.request.doctor.ProjectListRequester;

public class DepartmentBuildRemoteDataSource implements ProjectApi {

    @Override
    public void listCourseTypes(int stageId, RequestCallback<List<ProjectCourseTypeInfo>> callback) {
        ProjectCourseTypeRequester requester = new ProjectCourseTypeRequester(callback);
        requester.stageId = stageId;
        requester.execute();
    }

    @Override
    public void getProjectDetail(int itemId, RequestCallback<ProjectDetailsInfo> callback) {
        ProjectDetailsRequester requester = new ProjectDetailsRequester(callback);
        requester.itemId = itemId;
        requester.execute();
    }

    /**
     * updateProject and deleteProject take the same courseId and appointTime but use different
     * requesters. The requester class alone selects the operation sent.
     */
    @Override
    public void updateProject(int courseId, String appointTime, RequestCallback<Void> callback) {
        CourseAppointRequester requester = new CourseAppointRequester(callback);
        requester.courseId = courseId;
        requester.appointTime = appointTime;
        requester.execute();
    }

    @Override
    public void deleteProject(int courseId, String appointTime, RequestCallback<Void> callback) {
        CourseScheduleRequester requester = new CourseScheduleRequester(callback);
        requester.courseId = courseId;
        requester.appointTime = appointTime;
        requester.execute();
    }

    @Override
    public void listProjects(RequestCallback<List<ProjectListInfo>> callback) {
        // No fields are set before execute; only the callback is passed.
        ProjectListRequester requester = new ProjectListRequester(callback);
        requester.execute();
    }

    @Override
    public ResponseStatus getRefreshState() {
        return LoadingStates.loadingStateCancelled(this);
    }

    @Override
    public ResponseStatus getDataState() {
        return LoadingStates.loadingStateIdle(this);
    }
}
