/*
 * Declares the operations for enterprise training classes, their stream links, online members and
 * doctor schedules. Each query delivers its result through an OnResultCallback rather than a
 * return value, while the save and refresh pair for class details takes no callback.
 */
package cn.velmeria.hospital.doctor.data;

import cn.velmeria.hospital.doctor.core.entity.teach.DoctorScheduleInfo;
import cn.velmeria.hospital.doctor.core.entity.teach.SwitchLinkItem;
import cn.velmeria.hospital.doctor.core.entity.teach.TeachClassDetail;
import cn.velmeria.hospital.doctor.core.entity.teach.TeachClassItem;
import cn.velmeria.hospital.doctor.core.entity.teach.TeachOnlineItem;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.List;

/**
 * getEnterpriseClassDetails is overloaded: one form scopes the class by enterprise id, the other
 * looks it up by class id alone.
 */
public interface TeachDataSource extends BaseDataSource {

    /**
     * 获取企业培训班列表
     */
    void getEnterpriseClassList(int enterpriseId, int classState, OnResultCallback<List<TeachClassItem>> callback);

    /**
     * 获取企业培训班详情
     */
    void getEnterpriseClassDetails(int enterpriseId, int classId, OnResultCallback<TeachClassDetail> callback);

    /**
     * 获取企业培训班详情
     */
    void getEnterpriseClassDetails(int classId, OnResultCallback<TeachClassDetail> callback);

    /**
     * Receives a detail the caller already holds, keyed by class id, and returns nothing.
     */
    void saveEnterpriseClassDetails(int classId, TeachClassDetail classDetail);

    /**
     * Takes no class id, so it cannot target a single class.
     */
    void refreshEnterpriseClassDetails();

    /**
     * 获取培训推流链接集合
     */
    void getLinkList(int ext3, OnResultCallback<List<SwitchLinkItem>> callback);

    /**
     * 获取在线人员列表
     */
    void getOnlineMemberList(int classId, OnResultCallback<List<TeachOnlineItem>> callback);

    /**
     * 获取医生日程列表
     */
    void getDoctorScheduleList(int doctorId, OnResultCallback<List<DoctorScheduleInfo>> callback);
}
