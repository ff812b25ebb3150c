/*
 * Gives callers one shared ProjectApi for listing projects, reading details and course types, and
 * updating or deleting projects. Each call and its callback go unchanged to the remote source, and
 * nothing is cached. The status getters report loading states from LoadingStates.
 */
package cn.velmeria.hospital.doctor.data.repositories;

import app.api.LoadingStates;
import app.api.ProjectApi;

import cn.velmeria.hospital.doctor.core.entity.user.ProjectCourseTypeInfo;
import cn.velmeria.hospital.doctor.core.entity.user.ProjectDetailsInfo;
import cn.velmeria.hospital.doctor.core.entity.user.ProjectListInfo;
import cn.velmeria.hospital.doctor.data.local.DepartmentBuildLocalDataSource;
import cn.velmeria.hospital.doctor.data.remote.DepartmentBuildRemoteDataSource;

import java.util.List;

import app.http.RequestCallback;
import app.http.ResponseStatus;

public class DepartmentBuildRepository implements ProjectApi {

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed repository.
     */
    private static volatile DepartmentBuildRepository instance;

    private ProjectApi remoteDataSource;

    /**
     * Only the remote source is stored. getInstance is the only caller.
     */
    private DepartmentBuildRepository(ProjectApi localDataSource, ProjectApi remoteDataSource) {
        this.remoteDataSource = remoteDataSource;
    }

    /**
     * The repository is built once under the class lock. The second null check stops two racing
     * threads from each creating one.
     */
    public static DepartmentBuildRepository getInstance() {
        if (instance == null) {
            synchronized (DepartmentBuildRepository.class) {
                if (instance == null) {
                    instance = new DepartmentBuildRepository(new DepartmentBuildLocalDataSource(), new DepartmentBuildRemoteDataSource());
                }
            }
        }
        return instance;
    }

    @Override
    public void listProjects(final RequestCallback<List<ProjectListInfo>> callback) {
        remoteDataSource.listProjects(callback);
    }

    @Override
    public void deleteProject(int courseId, String appointTime, final RequestCallback<Void> callback) {
        remoteDataSource.deleteProject(courseId, appointTime, callback);
    }

    @Override
    public void updateProject(int courseId, String appointTime, final RequestCallback<Void> callback) {
        remoteDataSource.updateProject(courseId, appointTime, callback);
    }

    @Override
    public void getProjectDetail(int itemId, final RequestCallback<ProjectDetailsInfo> callback) {
        remoteDataSource.getProjectDetail(itemId, callback);
    }

    @Override
    public void listCourseTypes(int stageId, final RequestCallback<List<ProjectCourseTypeInfo>> callback) {
        remoteDataSource.listCourseTypes(stageId, callback);
    }


    /**
     * Reports LoadingStates' idle state with this repository as argument, as DcDutyRepository's
     * getDataState does.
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
