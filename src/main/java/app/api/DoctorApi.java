/*
 * Declares operations on doctor profiles, schedules and searches as an interface that extends
 * LifecycleApi. Lookups deliver their result through a RequestCallback typed for each entity, and
 * the setters take the value directly and return nothing. Several setters pair with a getter of
 * the same entity type, such as getDoctorStyle and setDoctorStyle, which are both keyed by an int
 * doctorId.
 */
package app.api;

import app.http.RequestCallback;
import cn.velmeria.hospital.doctor.core.entity.consult.remote.DoctorScheduleListInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.AssistantDoctorInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorFeedBackInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorItemInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorStyleInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorVisitingItem;
import cn.velmeria.hospital.doctor.core.entity.doctor.ServiceAuthorityInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.SearchDoctorInfo;

import java.util.List;

public interface DoctorApi extends LifecycleApi {

    void getDoctorBase(int doctorId,
                       RequestCallback<DoctorBaseInfo> callback);

    /**
     * Unlike setDoctorStyle and setFeedBack, this setter takes no separate doctorId; only the
     * DoctorBaseInfo is passed.
     */
    void setDoctorBase(DoctorBaseInfo doctorBase);

    void getDoctorStyle(int doctorId,
                        RequestCallback<DoctorStyleInfo> callback);

    void setDoctorStyle(int doctorId, DoctorStyleInfo doctorStyle);

    void listServiceAuthorities(int doctorId,
                                RequestCallback<List<ServiceAuthorityInfo>> callback);

    void getFeedBack(int doctorId,
                     RequestCallback<DoctorFeedBackInfo> callback);

    void setFeedBack(int doctorId, DoctorFeedBackInfo doctorFeedBack);

    void getAssistantDoctor(int assistantDoctorId,
                            RequestCallback<AssistantDoctorInfo> callback);

    /**
     * Like setDoctorBase, passes only the entity, while getAssistantDoctor is keyed by an int id.
     */
    void setAssistantDoctor(AssistantDoctorInfo assistantDoctorInfo);

    void listVisitingItems(int doctorId,
                           RequestCallback<List<DoctorVisitingItem>> callback);

    void setVisitingItems(int doctorId, List<DoctorVisitingItem> visitingList);

    /**
     * Paged by pageIndex and pageSize for one doctor; the signature does not say whether pages
     * count from zero or one.
     */
    void listDoctorItems(int doctorId,
                         int pageIndex,
                         int pageSize,
                         RequestCallback<List<DoctorItemInfo>> callback);

    void searchDoctors(String doctorName,
                       RequestCallback<List<SearchDoctorInfo>> callback);

    /**
     * doctorId is a String here, while every other doctorId in this interface is an int. The seven
     * int parameters from status to doctorStatus and the List<String> arguments classList, avatar
     * and intro are matched only by position, so calls must follow the declared order.
     */
    void searchDoctorItems(String doctorId,
                           String grabFlag,
                           List<String> classList,
                           List<String> avatar,
                           int status,
                           int serviceItemCode,
                           int isFree,
                           List<String> intro,
                           int sorting,
                           int isVideo,
                           int classId,
                           int doctorStatus,
                           RequestCallback<List<DoctorItemInfo>> callback);

    /**
     * month and day are both int; their order is not checked by the compiler.
     */
    void getDoctorSchedule(int doctorId,
                           int year,
                           int month,
                           int day,
                           RequestCallback<DoctorScheduleListInfo> callback);
}
