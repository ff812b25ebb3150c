/*
 * Implements ProjectApi with no data behind it. Each of the five request methods hands its
 * callback an error with a null status synchronously, before returning, and nothing is kept
 * between calls.
 */
package cn.velmeria.hospital.doctor.data.local;

import app.api.LoadingStates;
import app.api.ProjectApi;

import app.http.RequestCallback;
import app.http.ResponseStatus;

import cn.velmeria.hospital.doctor.core.entity.user.ProjectCourseTypeInfo;
import cn.velmeria.hospital.doctor.core.entity.user.ProjectDetailsInfo;
import cn.velmeria.hospital.doctor.core.entity.user.ProjectListInfo;

import java.util.List;

public class DepartmentBuildLocalDataSource implements ProjectApi {

    @Override
    public void listProjects(RequestCallback<List<ProjectListInfo>> requestCallback) {
        requestCallback.onError(null);
    }

    @Override
    public void getProjectDetail(int itemId, RequestCallback<ProjectDetailsInfo> requestCallback) {
        requestCallback.onError(null);
    }

    /**
     * Deleting changes nothing, so a null or malformed appointTime gives the same error as a valid
     * one, and a later listProjects errors too.
     */
    @Override
    public void deleteProject(int courseId, String appointTime, RequestCallback<Void> requestCallback) {
        requestCallback.onError(null);
    }

    @Override
    public void listCourseTypes(int stageId, RequestCallback<List<ProjectCourseTypeInfo>> requestCallback) {
        requestCallback.onError(null);
    }

    @Override
    public void updateProject(int courseId, String appointTime, RequestCallback<Void> requestCallback) {
        requestCallback.onError(null);
    }

    /**
     * Requested from LoadingStates on each call with this instance; no field caches it.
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
