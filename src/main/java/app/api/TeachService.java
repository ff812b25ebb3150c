package app.api;

import app.http.RequestCallback;
import cn.velmeria.hospital.doctor.core.entity.teach.DoctorScheduleInfo;
import cn.velmeria.hospital.doctor.core.entity.teach.SwitchLinkItem;
import cn.velmeria.hospital.doctor.core.entity.teach.TeachClassDetail;
import cn.velmeria.hospital.doctor.core.entity.teach.TeachClassItem;
import cn.velmeria.hospital.doctor.core.entity.teach.TeachOnlineItem;

import java.util.List;

/**
 * Results arrive only through the RequestCallback. updateClassDetail takes no callback and reports
 * nothing back.
 */
public interface TeachService extends LifecycleApi {

    void listDoctorSchedules(int teachId, RequestCallback<List<DoctorScheduleInfo>> callback);

    void getClassDetail(int patientId, RequestCallback<TeachClassDetail> callback);

    void listOnlineItems(int patientId, RequestCallback<List<TeachOnlineItem>> callback);

    void updateClassDetail(int recordId, TeachClassDetail detail);

    /**
     * teachId, recordId, itemType and pageIndex are all ints, so a wrong order still compiles.
     */
    void listClassItems(int teachId, int recordId, int itemType, int pageIndex, RequestCallback<List<TeachClassItem>> callback);

    void listTeachClasses(int patientId, int recordId, RequestCallback<List<TeachClassItem>> callback);

    void listSwitchLinks(int sectionId, RequestCallback<List<SwitchLinkItem>> callback);

    void getClassDetailByIds(int recordId, int classType, RequestCallback<TeachClassDetail> callback);
}
