/*
 * Declares reads and updates of projects and courses as an interface that extends LifecycleApi,
 * with results delivered through RequestCallback.
 */
package app.api;

import app.http.RequestCallback;
import cn.velmeria.hospital.doctor.core.entity.user.ProjectCourseTypeInfo;
import cn.velmeria.hospital.doctor.core.entity.user.ProjectDetailsInfo;
import cn.velmeria.hospital.doctor.core.entity.user.ProjectListInfo;

import java.util.List;

public interface ProjectApi extends LifecycleApi {

    void listProjects(RequestCallback<List<ProjectListInfo>> callback);

    void getProjectDetail(int itemId,
                          RequestCallback<ProjectDetailsInfo> callback);

    /**
     * updateProject and deleteProject share one signature, an int courseId and a String
     * appointTime, so calling the wrong one still compiles.
     */
    void updateProject(int courseId,
                       String appointTime,
                       RequestCallback<Void> callback);

    void deleteProject(int courseId,
                       String appointTime,
                       RequestCallback<Void> callback);

    void listCourseTypes(int stageId,
                         RequestCallback<List<ProjectCourseTypeInfo>> callback);
}
