/*
 * Implements DepartmentApi with no store behind it. Lookups, lists and searches hand their
 * callback an error with a null status synchronously, while setDepartment, setHospital,
 * saveDepartmentItems and clearCache do nothing. Because nothing is saved, listDepartmentItems
 * after saveDepartmentItems still reports the error.
 */
package cn.velmeria.hospital.doctor.data.local;

import app.api.DepartmentApi;
import app.api.LoadingStates;

import app.http.RequestCallback;
import app.http.ResponseStatus;

import cn.velmeria.hospital.doctor.core.entity.department.DepartmentInfo;
import cn.velmeria.hospital.doctor.core.entity.department.DepartmentItemInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.DepartmentListInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.HospitalInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.HospitalAndDepartmentInfo;

import java.util.List;

public class HospitalLocalDataSource implements DepartmentApi {

    @Override
    public void getDepartment(int departmentId, RequestCallback<DepartmentInfo> requestCallback) {
        requestCallback.onError(null);
    }

    @Override
    public void getHospital(int hosId, RequestCallback<HospitalInfo> requestCallback) {
        requestCallback.onError(null);
    }

    /**
     * The department is discarded, so getDepartment for its id still errors afterwards.
     */
    @Override
    public void setDepartment(DepartmentInfo departmentInfo) {
    }

    @Override
    public void setHospital(HospitalInfo hospitalInfo) {
    }

    @Override
    public void listHospitals(String filter, int pageIndex, int pageSize, RequestCallback<List<HospitalInfo>> requestCallback) {
        requestCallback.onError(null);
    }

    /**
     * A null province or empty hospitalName gives the same error as a full query; no filtering
     * takes place.
     */
    @Override
    public void searchHospitals(String province, String hospitalName, int pageIndex, int pageSize, RequestCallback<List<HospitalInfo>> requestCallback) {
        requestCallback.onError(null);
    }

    @Override
    public void listDepartments(String filter, int pageIndex, int pageSize, RequestCallback<List<DepartmentInfo>> requestCallback) {
        requestCallback.onError(null);
    }

    /**
     * No combined lookup happens, so a valid hosId with an unrelated departmentId errors just like
     * a matching pair.
     */
    @Override
    public void getHospitalAndDepartment(int hosId, int departmentId, RequestCallback<HospitalAndDepartmentInfo> requestCallback) {
        requestCallback.onError(null);
    }

    @Override
    public void listDepartmentLists(RequestCallback<List<DepartmentListInfo>> requestCallback) {
        requestCallback.onError(null);
    }

    /**
     * Items are dropped whether the list is null, empty or full.
     */
    @Override
    public void saveDepartmentItems(List<DepartmentItemInfo> departmentItems) {
    }

    @Override
    public void listDepartmentItems(RequestCallback<List<DepartmentItemInfo>> requestCallback) {
        requestCallback.onError(null);
    }

    /**
     * No cache exists here, so clearing leaves behaviour unchanged and repeated calls have no
     * effect.
     */
    @Override
    public void clearCache() {
    }

    @Override
    public ResponseStatus getDataState() {
        return LoadingStates.loadingStateIdle(this);
    }

    @Override
    public ResponseStatus getRefreshState() {
        return LoadingStates.loadingStateCancelled(this);
    }
}
