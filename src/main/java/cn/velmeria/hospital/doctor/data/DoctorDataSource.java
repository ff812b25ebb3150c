package cn.velmeria.hospital.doctor.data;

import cn.velmeria.hospital.doctor.core.entity.consult.remote.DoctorScheduleListInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.AssistantDoctorInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorFeedBackInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorItemInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorStyleInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorVisitingItem;
import cn.velmeria.hospital.doctor.core.entity.doctor.ServiceAuthorityInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.SearchDoctorInfo;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.List;

/**
 * Doctor info, assistant doctor info, visiting, style and feedback each follow a get/save/refresh
 * pattern. Only the get methods take a callback, so the save and refresh calls return nothing to
 * the caller. getDoctorList takes hospitalId and departId as Strings, while getDoctorInfo and the
 * other lookups take int doctor ids. Callers must convert between them.
 */
public interface DoctorDataSource extends BaseDataSource {

    /**
     * 获取普通的科室及医院下的医生
     *
     * @param callback
     */
    void getCommonlyDoctorList(int matched, int pageIndex, int pageSize, OnResultCallback<List<DoctorItemInfo>> callback);

    /**
     * 刷新普通的科室及医院下的医生
     */
    void refreshCommonlyDoctorList();

    /**
     * 根据关键词搜索全局医生
     *
     * @param searchKey
     * @param callback
     */
    void searchDoctor(String searchKey, OnResultCallback<List<SearchDoctorInfo>> callback);

    /**
     * @param hospitalId
     * @param departId    科室id
     * @param degree      疾病分类    姓名取""
     * @param expert      疾病专长    姓名取""
     * @param sex
     * @param key
     * @param order
     * @param doctorLevel
     * @param doctorType
     * @param matched
     * @param page
     * @param pageSize
     * @param callback
     */
    void getDoctorList(String hospitalId, String departId, List<String> degree,
                       List<String> expert, int sex, int key, int order,
                       List<String> doctorLevel, int doctorType, int matched, int page, int pageSize, OnResultCallback<List<DoctorItemInfo>> callback);

    /**
     * 根据doctorId获取医生详情
     *
     * @param doctorId
     * @param callback
     */
    void getDoctorInfo(int doctorId, OnResultCallback<DoctorBaseInfo> callback);

    /**
     * 保存医生详情
     */
    void saveDoctorInfo(DoctorBaseInfo callback);

    /**
     * 刷新医生详情
     */
    void refreshDoctorInfo();

    /**
     * 保存助理医生详情
     */
    void saveAssistantDoctorInfo(AssistantDoctorInfo callback);

    /**
     * 刷新助理医生详情
     */
    void refreshAssistantDoctorInfo();

    /**
     * 获取助理医生详情
     *
     * @param doctorId
     * @param callback
     */
    void getAssistantDoctorInfo(int doctorId, OnResultCallback<AssistantDoctorInfo> callback);

    /**
     * 获取医生出诊
     *
     * @param callback
     */
    void getDoctorVisiting(int doctorId, OnResultCallback<List<DoctorVisitingItem>> callback);

    /**
     * 保存医生出诊
     *
     * @param visitingItems
     */
    void saveDoctorVisiting(int doctorId, List<DoctorVisitingItem> visitingItems);

    /**
     * 刷新医生出诊
     *
     */
    void refreshDoctorVisiting();

    /**
     * 获取医生风格
     *
     * @param doctorId
     * @param callback
     */
    void getGetDoctorStyle(int doctorId, OnResultCallback<DoctorStyleInfo> callback);

    /**
     * 保存医生风格
     *
     * @param doctorId
     * @param styleInfo
     */
    void saveLocalDoctorStyle(int doctorId, DoctorStyleInfo styleInfo);

    /**
     * 刷新医生风格
     */
    void refreshDoctorStyle();

    /**
     * 获取医生反馈
     *
     * @param doctorId
     * @param callback
     */
    void getFeedBack(int doctorId, OnResultCallback<DoctorFeedBackInfo> callback);

    /**
     * 保存医生反馈
     *
     * @param doctorFeedBackInfo
     */
    void saveFeedBack(int doctorId, DoctorFeedBackInfo doctorFeedBackInfo);

    /**
     * 刷新医生反馈
     */
    void refreshFeedBack();

    /**
     * 获取医生锁班排期信息
     *
     * @param doctorId
     * @param year
     * @param month
     * @param day
     * @param callback
     */
    void getDoctorSchedule(int doctorId, int year, int month, int day, OnResultCallback<DoctorScheduleListInfo> callback);


    /**
     * 获取接口权限
     */

    void getServiceAuth(int doctorId, OnResultCallback<List<ServiceAuthorityInfo>> callbacks);

}
