/*
 * Answers DepartmentApi calls for hospitals and departments by building one request per call. Each
 * request gets its name filters, ids, paging or token and is then run, mostly with executeCached;
 * getHospital and listDepartmentItems use execute. Results come back only through the callback.
 * The class keeps no fields, so calls are independent, and the state getters return fixed
 * cancelled and idle states.
 */
package cn.velmeria.hospital.doctor.data.remote;

import app.request.hospital.HospitalDepartmentRequest;
import app.request.hospital.HospitalListRequest;
import hospital.HospitalSearchRequest;

import app.api.DepartmentApi;
import app.api.LoadingStates;

import cn.velmeria.hospital.doctor.core.entity.department.DepartmentInfo;
import cn.velmeria.hospital.doctor.core.entity.department.DepartmentItemInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.DepartmentListInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.HospitalInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.HospitalAndDepartmentInfo;

import java.util.List;

import app.http.ResponseStatus;
import app.http.RequestCallback;

import app.request2.DepartmentRequest;
import app.request2.HospitalRequest;

import app.department.request.DepartmentItemsRequest;
import app.department.request.DepartmentListRequest;
import app.department.request.DepartmentSearchRequest;

public class HospitalRemoteDataSource implements DepartmentApi {

    /**
     * filter is sent as the hospital name with no blank check, so an empty filter is passed on as
     * it is.
     */
    @Override
    public void listHospitals(String filter, int pageIndex, int pageSize,
                              RequestCallback<List<HospitalInfo>> callback) {
        HospitalListRequest requester = new HospitalListRequest(callback);
        requester.setHospitalName(filter);
        requester.setPageIndex(pageIndex);
        requester.setPageSize(pageSize);
        requester.executeCached();
    }

    /**
     * The token is set to a fixed string before the department id. getHospital sets the same value
     * after its id.
     */
    @Override
    public void getDepartment(int departmentId, RequestCallback<DepartmentInfo> callback) {
        DepartmentRequest requester = new DepartmentRequest(callback);
        requester.setToken("0");
        requester.setDepartmentId(departmentId);
        requester.executeCached();
    }

    @Override
    public void setDepartment(DepartmentInfo departmentInfo) {

    }

    @Override
    public void getHospital(int hospitalId, RequestCallback<HospitalInfo> callback) {
        HospitalRequest requester = new HospitalRequest(callback);
        requester.setHospitalId(hospitalId);
        requester.setToken("0");
        requester.execute();
    }

    @Override
    public void setHospital(HospitalInfo hospitalInfo) {

    }

    /**
     * Adds a province filter on top of the name filter used in listHospitals. Both strings pass
     * through unchanged.
     */
    @Override
    public void searchHospitals(String province, String hospitalName, int pageIndex, int pageSize,
                                RequestCallback<List<HospitalInfo>> callback) {
        HospitalSearchRequest requester = new HospitalSearchRequest(callback);
        requester.setProvince(province);
        requester.setHospitalName(hospitalName);
        requester.setPageIndex(pageIndex);
        requester.setPageSize(pageSize);
        requester.executeCached();
    }

    /**
     * Here filter becomes the department name and is set after the paging values.
     */
    @Override
    public void listDepartments(String filter, int pageIndex, int pageSize,
                                RequestCallback<List<DepartmentInfo>> callback) {
        DepartmentSearchRequest requester = new DepartmentSearchRequest(callback);
        requester.setPageIndex(pageIndex);
        requester.setPageSize(pageSize);
        requester.setDepartmentName(filter);
        requester.executeCached();
    }

    /**
     * Fetches a combined hospital and department result for one id pair in a single request.
     */
    @Override
    public void getHospitalAndDepartment(int hospitalId, int departmentId, RequestCallback<HospitalAndDepartmentInfo> callback) {
        HospitalDepartmentRequest requester = new HospitalDepartmentRequest(callback);
        requester.setHospitalId(hospitalId);
        requester.setDepartmentId(departmentId);
        requester.executeCached();
    }

    @Override
    public void clearCache() {

    }

    /**
     * The two department list calls differ in request class and result type, and in using
     * executeCached rather than execute.
     */
    @Override
    public void listDepartmentLists(RequestCallback<List<DepartmentListInfo>> callback) {
        DepartmentListRequest requester = new DepartmentListRequest(callback);
        requester.executeCached();
    }

    @Override
    public void listDepartmentItems(RequestCallback<List<DepartmentItemInfo>> callback) {
        DepartmentItemsRequest requester = new DepartmentItemsRequest(callback);
        requester.execute();
    }

    @Override
    public void saveDepartmentItems(List<DepartmentItemInfo> departmentItems) {

    }

    /**
     * Always the cancelled state for this instance.
     */
    @Override
    public ResponseStatus getRefreshState() {
        return LoadingStates.loadingStateCancelled(this);
    }

    /**
     * Always the idle state, since nothing is loaded or held here.
     */
    @Override
    public ResponseStatus getDataState() {
        return LoadingStates.loadingStateIdle(this);
    }

}
