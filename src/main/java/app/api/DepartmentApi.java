package app.api;

import app.http.RequestCallback;
import cn.velmeria.hospital.doctor.core.entity.department.DepartmentInfo;
import cn.velmeria.hospital.doctor.core.entity.department.DepartmentItemInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.DepartmentListInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.HospitalInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.HospitalAndDepartmentInfo;

import java.util.List;

/**
 * The set* methods, saveDepartmentItems and clearCache take no callback and give the caller no
 * completion signal.
 */
public interface DepartmentApi extends LifecycleApi {

    void getHospital(int hosId,
                     RequestCallback<HospitalInfo> callback);

    void setHospital(HospitalInfo hospital);

    void getDepartment(int departmentId,
                       RequestCallback<DepartmentInfo> callback);

    void setDepartment(DepartmentInfo department);

    void listDepartmentItems(RequestCallback<List<DepartmentItemInfo>> callback);

    void saveDepartmentItems(List<DepartmentItemInfo> items);

    void listDepartmentLists(RequestCallback<List<DepartmentListInfo>> callback);

    /**
     * listHospitals and listDepartments take the same arguments and differ only in the element
     * type delivered.
     */
    void listHospitals(String level,
                       int deptID,
                       int page,
                       RequestCallback<List<HospitalInfo>> callback);

    void listDepartments(String level,
                         int deptID,
                         int page,
                         RequestCallback<List<DepartmentInfo>> callback);

    void getHospitalAndDepartment(int hosId,
                                  int departmentId,
                                  RequestCallback<HospitalAndDepartmentInfo> callback);

    /**
     * level and registrationKey are adjacent Strings, and deptID and caID are adjacent ints.
     */
    void searchHospitals(String level,
                         String registrationKey,
                         int deptID,
                         int caID,
                         RequestCallback<List<HospitalInfo>> callback);

    /**
     * No arguments and no callback.
     */
    void clearCache();
}
