/*
 * Declares teaching operations: listing doctor schedules, classes, class items, online items and
 * switch links, and reading or updating a class detail. Results come through a RequestCallback
 * typed by the entity returned; updateClassDetail takes no callback, so its outcome is not
 * reported through this interface.
 */
package app.api;

import app.http.RequestCallback;
import cn.velmeria.hospital.doctor.core.entity.teach.DoctorScheduleInfo;
import cn.velmeria.hospital.doctor.core.entity.teach.SwitchLinkItem;
import cn.velmeria.hospital.doctor.core.entity.teach.TeachClassDetail;
import cn.velmeria.hospital.doctor.core.entity.teach.TeachClassItem;
import cn.velmeria.hospital.doctor.core.entity.teach.TeachOnlineItem;

import java.util.List;

public interface TeachService extends LifecycleApi {

    /**
     * Takes only a start value, whereas listTeachClasses pairs start with size.
     */
    void listDoctorSchedules(int start, RequestCallback<List<DoctorScheduleInfo>> callback);

    void getClassDetail(int classId, RequestCallback<TeachClassDetail> callback);

    void listOnlineItems(int patientId, RequestCallback<List<TeachOnlineItem>> callback);

    void updateClassDetail(int recordId, TeachClassDetail classDetail);

    /**
     * itemId, pageIndex, pageSize and state are all ints, so a wrong order still compiles.
     */
    void listClassItems(int itemId, int pageIndex, int pageSize, int state, RequestCallback<List<TeachClassItem>> callback);

    void listTeachClasses(int start, int size, RequestCallback<List<TeachClassItem>> callback);

    void listSwitchLinks(int sectionId, RequestCallback<List<SwitchLinkItem>> callback);

    /**
     * getClassDetail finds a detail by classId alone; this variant also takes recordId, the key
     * updateClassDetail writes by.
     */
    void getClassDetailByIds(int recordId, int classId, RequestCallback<TeachClassDetail> callback);
}
