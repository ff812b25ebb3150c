/*
 * Declares the hospital and department data contract: fetching a hospital or a department,
 * searching hospitals by name or by province index and city, and listing departments overall, per
 * hospital code or as top-level lists. It also covers searching departments. Every method returns
 * void. Lookups hand their result to an OnResultCallback, while the save, refresh and
 * deleteAllDepartments methods take no callback. Hospital info, the department list and department
 * info each have get, save and refresh methods, and the top-level department list has get, refresh
 * and delete.
 */
package cn.velmeria.hospital.doctor.data;

import cn.velmeria.hospital.doctor.core.entity.department.DepartmentInfo;
import cn.velmeria.hospital.doctor.core.entity.department.DepartmentItemInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.DepartmentListInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.HospitalInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.HospitalAndDepartmentInfo;
import cn.velmeria.hospital.doctor.core.entity.user.DepartmentItem;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.List;

/**
 * Paged searches take pageIndex and pageSize as ints. getHospitalAndDepartment and
 * getDepartmentsByHospital identify the hospital with an int code, and getHospitalAndDepartment
 * takes a hospitalId as well.
 */
public interface HospitalDataSource extends BaseDataSource {

    /**
     * 获取医院详情
     *
     * @param hospitalId
     * @param callback
     */
    void getHospitalInfo(int hospitalId, OnResultCallback<HospitalInfo> callback);

    /**
     * 保存医院详情
     *
     * @param hospitalInfo
     */
    void saveHospitalInfo(HospitalInfo hospitalInfo);

    /**
     * 刷新医院详情
     */
    void refreshHospitalInfo();

    /**
     * 通过医院名称查询医院列表
     *
     * @param name
     * @param pageIndex
     * @param pageSize
     */
    void searchHospitals(String name, int pageIndex, int pageSize, OnResultCallback<List<HospitalInfo>> callback);

    /**
     * 根据省份信息获取医院。按省份索引(中文首字首字母)规则，查询该省份(城市)下的所有医院
     *
     * @param provinceIndex
     * @param cityName
     * @param pageIndex
     * @param pageSize
     */
    void getHospitalsByCity(String provinceIndex, String cityName, int pageIndex, int pageSize, OnResultCallback<List<HospitalInfo>> callback);

    /**
     * 获取科室列表
     */
    void getDepartments(OnResultCallback<List<DepartmentItemInfo>> callback);

    /**
     * 刷新科室列表
     */
    void refreshDepartmentsInfo();

    /**
     * 保存科室列表
     */
    void saveDepartments(List<DepartmentItemInfo> info);

    /**
     * 获取科室详情
     *
     * @param departmentId
     */
    void getDepartmentInfo(int departmentId, OnResultCallback<DepartmentInfo> callback);

    /**
     * 保存科室详情
     */
    void saveDepartmentInfo(DepartmentInfo info);

    /**
     * 刷新科室详情
     */
    void refreshDepartmentInfo();

    /**
     * 获取医院及科室信息
     *
     * @param hospitalId
     * @param code
     * @param callback
     */
    void getHospitalAndDepartment(int hospitalId, int code, OnResultCallback<HospitalAndDepartmentInfo> callback);

    /**
     * 获取医院科室列表
     */
    void getDepartmentsByHospital(int code, String keyword, OnResultCallback<List<DepartmentItem>> callback);

    /**
     * 获取所有一级科室列表
     */
    void getAllDepartments(OnResultCallback<List<DepartmentListInfo>> callback);

    /**
     * 刷新所有一级科室列表
     */
    void refreshAllDepartments();

    /**
     * 删除科室表
     */
    void deleteAllDepartments();

    /**
     * 搜索科室数据
     */
    void searchDepartments(String keyword, int pageIndex, int pageSize, OnResultCallback<List<DepartmentInfo>> callback);
}
