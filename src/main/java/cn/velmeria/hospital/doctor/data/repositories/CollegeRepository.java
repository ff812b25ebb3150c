/*
 * Gives the app one shared EducationApi for college content such as interactions, courses, guides
 * and departments. Every call is forwarded unchanged to one source fixed at construction.
 * getInstance builds the single instance lazily with the same double-checked locking as the
 * account repository. Nothing is cached here, and results arrive only through each caller's
 * callback.
 */
package cn.velmeria.hospital.doctor.data.repositories;

import app.api.EducationApi;
import app.api.LoadingStates;

import app.http.RequestCallback;
import app.http.ResponseStatus;

import cn.velmeria.hospital.doctor.core.entity.college.ClassConfigInfo;
import cn.velmeria.hospital.doctor.core.entity.college.CourseListInfo;
import cn.velmeria.hospital.doctor.core.entity.college.DepartmentInfo;
import cn.velmeria.hospital.doctor.core.entity.college.GuideDataInfo;
import cn.velmeria.hospital.doctor.core.entity.college.InteractionInfo;
import cn.velmeria.hospital.doctor.core.entity.college.LikeInfo;
import cn.velmeria.hospital.doctor.core.entity.college.YearInfo;
import cn.velmeria.hospital.doctor.data.local.CollegeLocalDataSource;
import cn.velmeria.hospital.doctor.data.remote.CollegeRemoteDataSource;

import java.util.List;

public class CollegeRepository implements EducationApi {
    /**
     * volatile keeps the unlocked first null check in getInstance from seeing a partly built
     * instance.
     */
    private static volatile CollegeRepository instance;
    private EducationApi source;

    /**
     * getInstance builds a local source and passes it in, but it is discarded here because no
     * field keeps it.
     */
    private CollegeRepository(EducationApi localSource, EducationApi remoteSource) {
        // Only the remote source is used.
        this.source = remoteSource;
    }

    public static CollegeRepository getInstance() {
        // Checked twice: outside the lock so calls after the first skip locking, and inside it so
        // concurrent first callers create only one instance.
        if (instance == null) {
            synchronized (CollegeRepository.class) {
                if (instance == null) {
                    instance = new CollegeRepository(new CollegeLocalDataSource(), new CollegeRemoteDataSource());
                }
            }
        }
        return instance;
    }

    @Override
    public void listInteractions(int pageIndex, int pageSize, int type, String keyword, int typeNo, RequestCallback<List<InteractionInfo>> callback) {
        source.listInteractions(pageIndex, pageSize, type, keyword, typeNo, callback);
    }

    @Override
    public void listYears(RequestCallback<List<YearInfo>> callback) {
        source.listYears(callback);
    }

    @Override
    public void listClassConfigs(RequestCallback<List<ClassConfigInfo>> callback) {
        source.listClassConfigs(callback);
    }

    @Override
    public void getCourseList(int startNo, RequestCallback<CourseListInfo> callback) {
        source.getCourseList(startNo, callback);
    }

    /**
     * typeNo is a String here and in submitComment but an int in listInteractions and listCourses,
     * and each is forwarded as typed.
     */
    @Override
    public void listGuideData(int freeFlag, String keyword, String typeNo, int startNo, int pageIndex, int pageSize, RequestCallback<List<GuideDataInfo>> callback) {
        source.listGuideData(freeFlag, keyword, typeNo, startNo, pageIndex, pageSize, callback);
    }

    @Override
    public void submitComment(int id, int departNo, String typeNo, int startNo, RequestCallback<Void> callback) {
        source.submitComment(id, departNo, typeNo, startNo, callback);
    }

    @Override
    public void listCourses(int pageIndex, int pageSize, int type, int typeNo, int startNo, RequestCallback<List<CourseListInfo>> callback) {
        source.listCourses(pageIndex, pageSize, type, typeNo, startNo, callback);
    }

    @Override
    public void listDepartments(int type, RequestCallback<List<DepartmentInfo>> callback) {
        source.listDepartments(type, callback);
    }

    @Override
    public void getLikeInfo(int parentFlag, RequestCallback<LikeInfo> callback) {
        source.getLikeInfo(parentFlag, callback);
    }

    @Override
    public ResponseStatus getDataState() {
        // State comes from LoadingStates for this repository, not from the source.
        return LoadingStates.loadingStateIdle(this);
    }

    @Override
    public ResponseStatus getRefreshState() {
        return LoadingStates.loadingStateCancelled(this);
    }
}
