/*
 * Turns each education-module call into a college request. A fresh request is built around the
 * caller's callback, its public fields are filled from the arguments, and execute() starts it, so
 * results reach the caller only through the callback. Only listGuideData changes its inputs before
 * sending. The class keeps no fields.
 */
package cn.velmeria.hospital.doctor.data.remote;

import app.api.EducationApi;
import app.api.LoadingStates;
import app.http.ResponseStatus;
import app.http.RequestCallback;

import cn.velmeria.hospital.doctor.core.entity.college.ClassConfigInfo;
import cn.velmeria.hospital.doctor.core.entity.college.CourseListInfo;
import cn.velmeria.hospital.doctor.core.entity.college.DepartmentInfo;
import cn.velmeria.hospital.doctor.core.entity.college.GuideDataInfo;
import cn.velmeria.hospital.doctor.core.entity.college.InteractionInfo;
import cn.velmeria.hospital.doctor.core.entity.college.LikeInfo;
import cn.velmeria.hospital.doctor.core.entity.college.YearInfo;

import college.ClassConfigListRequest;
import college.CourseDetailRequest;
import college.CourseListRequest;
import college.DepartmentListRequest;
import college.GuideDataRequest;
import college.InteractionListRequest;
import college.LikeRequest;
import college.SendMessageRequest;
import college.YearListRequest;

import java.util.List;

public class CollegeRemoteDataSource implements EducationApi {

    @Override
    public ResponseStatus getDataState() {
        // Both state getters delegate to LoadingStates with this instance, as the other remote
        // sources do.
        return LoadingStates.loadingStateIdle(this);
    }

    @Override
    public ResponseStatus getRefreshState() {
        return LoadingStates.loadingStateCancelled(this);
    }

    @Override
    public void listInteractions(int page, int pageSize, int courseId, String name, int reqFlag, RequestCallback<List<InteractionInfo>> callback) {
        // Interactions are paged and filtered by course id and name, and reqFlag is sent as given.
        InteractionListRequest request = new InteractionListRequest(callback);
        request.page = page;
        request.pageSize = pageSize;
        request.name = name;
        request.courseId = courseId;
        request.reqFlag = reqFlag;
        request.execute();
    }

    @Override
    public void listYears(RequestCallback<List<YearInfo>> callback) {
        // The year and class-config lists take nothing beyond the callback.
        YearListRequest yearListRequest = new YearListRequest(callback);
        yearListRequest.execute();
    }

    @Override
    public void listClassConfigs(RequestCallback<List<ClassConfigInfo>> callback) {
        ClassConfigListRequest request = new ClassConfigListRequest(callback);
        request.execute();
    }

    @Override
    public void getCourseList(int courseId, RequestCallback<CourseListInfo> callback) {
        // Sends a course detail request for one course id, and the answer is a single
        // CourseListInfo.
        CourseDetailRequest detailRequest = new CourseDetailRequest(callback);
        detailRequest.courseId = courseId;
        detailRequest.execute();
    }

    @Override
    public void listGuideData(int pageSize, String key, String traceNo, int pageIndex, int pattern, int type, RequestCallback<List<GuideDataInfo>> callback) {
        GuideDataRequest request = new GuideDataRequest(callback);
        request.pageSize = pageSize;
        // key and traceNo must not be null, since contains is called on them; a key containing 疾病
        // is sent as an empty string and any other key unchanged, so key 疾病 becomes empty.
        request.key = key.contains("疾病") ? "" : key;
        // traceNo follows the same rule with 年份: any traceNo containing it is sent as an empty
        // string.
        request.traceNo = traceNo.contains("年份") ? "" : traceNo;
        request.pageIndex = pageIndex;
        request.pattern = pattern;
        // The type argument is sent in the platform field.
        request.platform = type;
        request.execute();
    }

    @Override
    public void submitComment(int courseId, int appointmentId, String content, int msgType, RequestCallback<Void> callback) {
        // content is sent as the message content and msgType as its type, tied to one course and
        // appointment.
        SendMessageRequest request = new SendMessageRequest(callback);
        request.courseId = courseId;
        request.appointmentId = appointmentId;
        request.msgContent = content;
        request.msgType = msgType;
        request.execute();
    }
    @Override
    public void listCourses(int pageSize, int page,int traceNo,int platform, int listType, RequestCallback<List<CourseListInfo>> callback) {
        // The page argument fills pageIndex; pageSize comes before page in the argument order.
        CourseListRequest request = new CourseListRequest(callback);
        request.traceNo = traceNo;
        request.listType = listType;
        request.platform = platform;
        request.pageIndex = page;
        request.pageSize = pageSize;
        request.execute();
    }

    @Override
    public void listDepartments(int type, RequestCallback<List<DepartmentInfo>> callback) {
        DepartmentListRequest request = new DepartmentListRequest(callback);
        // type is sent as the department owner type.
        request.ownType = type;
        request.execute();
    }

    @Override
    public void getLikeInfo(int courseId, RequestCallback<LikeInfo> callback) {
        // Fetches the like info for one course id.
        LikeRequest request = new LikeRequest(callback);
        request.courseId = courseId;
        request.execute();
    }
}
