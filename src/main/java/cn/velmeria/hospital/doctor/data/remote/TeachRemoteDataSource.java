/*
 * Implements TeachService by turning each call into one request object from the teach package. The
 * callback goes into the request's constructor, the arguments are copied onto the request with
 * setters, and execute() is called last, once every field is set. Every method that makes a
 * request returns void, so results reach the caller only through that callback. No state is kept
 * between calls, because each call builds a fresh request. The two state getters ask LoadingStates
 * about this instance rather than about any request.
 */
package cn.velmeria.hospital.doctor.data.remote;

import app.api.LoadingStates;
import app.api.TeachService;

import app.http.RequestCallback;
import app.http.ResponseStatus;

import cn.velmeria.hospital.doctor.core.entity.teach.DoctorScheduleInfo;
import cn.velmeria.hospital.doctor.core.entity.teach.SwitchLinkItem;
import cn.velmeria.hospital.doctor.core.entity.teach.TeachClassDetail;
import cn.velmeria.hospital.doctor.core.entity.teach.TeachClassItem;
import cn.velmeria.hospital.doctor.core.entity.teach.TeachOnlineItem;

import teach.ClassDetailByIdRequest;
import teach.ClassDetailRequest;
import teach.ClassListByRangeRequest;
import teach.ClassListRequest;
import teach.DoctorScheduleRequest;
import teach.OnlineClassListRequest;
import teach.SwitchLinkListRequest;

import java.util.List;

public class TeachRemoteDataSource implements TeachService {

    @Override
    public void listTeachClasses(int start, int size, RequestCallback<List<TeachClassItem>> callback) {
        // Paging here is by a start offset plus a page size, unlike the page-index paging in
        // listClassItems.
        ClassListRequest request = new ClassListRequest(callback);
        request.setStart(start);
        request.setSize(size);
        request.execute();
    }

    @Override
    public void listClassItems(int itemId, int pageIndex, int pageSize, int state, RequestCallback<List<TeachClassItem>> callback) {
        // itemId, pageIndex, pageSize and state are forwarded unchecked, so 0 or negative values
        // reach the request as given.
        ClassListByRangeRequest listByRangeRequest = new ClassListByRangeRequest(callback);
        listByRangeRequest.setItemId(itemId);
        listByRangeRequest.setPageIndex(pageIndex);
        listByRangeRequest.setPageSize(pageSize);
        listByRangeRequest.setState(state);
        listByRangeRequest.execute();
    }

    @Override
    public void getClassDetail(int classId, RequestCallback<TeachClassDetail> callback) {
        ClassDetailRequest classDetailRequest = new ClassDetailRequest(callback);
        classDetailRequest.setClassId(classId);
        classDetailRequest.execute();
    }

    @Override
    public void listSwitchLinks(int id, RequestCallback<List<SwitchLinkItem>> callback) {
        SwitchLinkListRequest switchLinkListRequest = new SwitchLinkListRequest(callback);
        switchLinkListRequest.setId(id);
        switchLinkListRequest.execute();
    }

    @Override
    public void listDoctorSchedules(int start, RequestCallback<List<DoctorScheduleInfo>> callback) {
        // Only a start offset is sent, and no page size is set here, unlike listTeachClasses.
        DoctorScheduleRequest doctorScheduleRequest = new DoctorScheduleRequest(callback);
        doctorScheduleRequest.setStart(start);
        doctorScheduleRequest.execute();
    }

    @Override
    public void getClassDetailByIds(int id, int classId, RequestCallback<TeachClassDetail> callback) {
        // Unlike getClassDetail, this lookup sends two keys, id and classId, and fills the same
        // TeachClassDetail callback type.
        ClassDetailByIdRequest detailByIdRequest = new ClassDetailByIdRequest(callback);
        detailByIdRequest.setId(id);
        detailByIdRequest.setClassId(classId);
        detailByIdRequest.execute();
    }

    @Override
    public void listOnlineItems(int id, RequestCallback<List<TeachOnlineItem>> callback) {
        OnlineClassListRequest classListRequest = new OnlineClassListRequest(callback);
        classListRequest.setId(id);
        classListRequest.execute();
    }

    @Override
    public void updateClassDetail(int id, TeachClassDetail classDetail) {

    }

    @Override
    public ResponseStatus getDataState() {
        // Neither state getter looks at a request in flight. Both hand this instance to a
        // LoadingStates helper: the idle one for data and the cancelled one for refresh.
        return LoadingStates.loadingStateIdle(this);
    }

    @Override
    public ResponseStatus getRefreshState() {
        return LoadingStates.loadingStateCancelled(this);
    }
}
