/*
 * Declares hospital and department operations as an interface that extends LifecycleApi. Each read
 * returns void and passes its result to a RequestCallback typed with the entity or list it
 * delivers, so callers get data through the callback, not a return value. The set and save methods
 * take a value and no callback, so they give their caller nothing back. The declarations fix no
 * shared state and no call order.
 */
package app.api;

import app.http.RequestCallback;
import cn.velmeria.hospital.doctor.core.entity.department.DepartmentInfo;
import cn.velmeria.hospital.doctor.core.entity.department.DepartmentItemInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.DepartmentListInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.HospitalInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.HospitalAndDepartmentInfo;

import java.util.List;

public interface DepartmentApi extends LifecycleApi {

    void getHospital(int hospitalId,
                     RequestCallback<HospitalInfo> callback);

    /**
     * Takes only the HospitalInfo, with no separate id and no callback, while getHospital is keyed
     * by an int hospitalId.
     */
    void setHospital(HospitalInfo hospitalInfo);

    void getDepartment(int departmentId,
                       RequestCallback<DepartmentInfo> callback);

    void setDepartment(DepartmentInfo departmentInfo);

    void listDepartmentItems(RequestCallback<List<DepartmentItemInfo>> callback);

    /**
     * Takes the whole list and no callback, while listDepartmentItems takes no filter and delivers
     * the same element type.
     */
    void saveDepartmentItems(List<DepartmentItemInfo> departmentItems);

    void listDepartmentLists(RequestCallback<List<DepartmentListInfo>> callback);

    /**
     * Has the same shape as listDepartments, so only the callback's element type tells the two
     * apart.
     */
    void listHospitals(String filter,
                       int pageIndex,
                       int pageSize,
                       RequestCallback<List<HospitalInfo>> callback);

    void listDepartments(String filter,
                         int pageIndex,
                         int pageSize,
                         RequestCallback<List<DepartmentInfo>> callback);

    /**
     * Takes both ids in one call, hospitalId first, and delivers them combined as a single
     * HospitalAndDepartmentInfo.
     */
    void getHospitalAndDepartment(int hospitalId,
                                  int departmentId,
                                  RequestCallback<HospitalAndDepartmentInfo> callback);

    /**
     * province and hospitalName are adjacent Strings, and pageIndex and pageSize are adjacent ints.
     */
    void searchHospitals(String province,
                         String hospitalName,
                         int pageIndex,
                         int pageSize,
                         RequestCallback<List<HospitalInfo>> callback);

    /**
     * Takes no arguments and returns nothing, so callers get no signal of when it has finished.
     */
    void clearCache();
}
