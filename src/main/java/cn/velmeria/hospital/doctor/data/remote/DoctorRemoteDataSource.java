/*
 * Serves DoctorApi reads by building one request per call, setting ids, paging or filter values,
 * and running it. Most reads use executeCached, while getAssistantDoctor, searchDoctors and
 * getDoctorSchedule use execute. Results reach the caller only through the callback. No fields are
 * kept, and the two state getters return fixed cancelled and idle states.
 */
package cn.velmeria.hospital.doctor.data.remote;

import app.api.DoctorApi;
import app.api.LoadingStates;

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

import app.http.RequestCallback;
import app.http.ResponseStatus;

import app.net.doctor.AssistantDoctorRequest;
import app.net.doctor.DoctorBaseInfoByTokenRequest;
import app.net.doctor.DoctorBaseInfoRequest;
import app.net.doctor.DoctorFeedbackRequest;
import doctor.DoctorItemListRequest;
import doctor.DoctorItemSearchRequest;
import app.net.doctor.DoctorStyleRequest;
import app.net.doctor.DoctorVisitingListRequest;
import app.net.doctor.SearchDoctorRequest;

import doctorservice.DoctorScheduleRequest;
import doctorservice.ServiceAuthorityRequest;

import cn.velmeria.utils.StringUtils;

public class DoctorRemoteDataSource implements DoctorApi {

    @Override
    public void getFeedBack(int doctorId, RequestCallback<DoctorFeedBackInfo> callback) {
        DoctorFeedbackRequest request = new DoctorFeedbackRequest(callback);
        request.setDoctorId(doctorId);
        request.executeCached();
    }

    @Override
    public void setFeedBack(int doctorId, DoctorFeedBackInfo info) {

    }

    /**
     * Paging values are passed through as given, so the caller chooses the page base.
     */
    @Override
    public void listDoctorItems(int doctorId, int pageIndex, int pageSize, RequestCallback<List<DoctorItemInfo>> callback) {
        DoctorItemListRequest request = new DoctorItemListRequest(callback);
        request.setDoctorId(doctorId);
        request.setPageIndex(pageIndex);
        request.setPageSize(pageSize);
        request.executeCached();
    }

    @Override
    public void getDoctorBase(int doctorId, RequestCallback<DoctorBaseInfo> callback) {
        // Positive ids use the token-based request and all other ids, including 0, use the plain
        // request, so the callback is always reached.
        if (doctorId > 0) {
            DoctorBaseInfoByTokenRequest requester = new DoctorBaseInfoByTokenRequest(callback);
            requester.setToken("0");
            requester.setDoctorId(doctorId);
            requester.executeCached();
        } else {
            DoctorBaseInfoRequest requester = new DoctorBaseInfoRequest(callback);
            requester.setDoctorId(doctorId);
            requester.executeCached();
        }
    }

    @Override
    public void setDoctorBase(DoctorBaseInfo baseInfo) {

    }

    @Override
    public void listServiceAuthorities(int doctorId, RequestCallback<List<ServiceAuthorityInfo>> callback) {
        ServiceAuthorityRequest request = new ServiceAuthorityRequest(callback);
        request.setDoctorId(doctorId);
        request.executeCached();
    }

    @Override
    public void getDoctorStyle(int doctorId, RequestCallback<DoctorStyleInfo> callback) {
        DoctorStyleRequest requester = new DoctorStyleRequest(callback);
        requester.setDoctorId(doctorId);
        requester.executeCached();
    }

    @Override
    public void setDoctorStyle(int doctorId, DoctorStyleInfo info) {

    }

    @Override
    public void listVisitingItems(int doctorId, RequestCallback<List<DoctorVisitingItem>> callback) {
        DoctorVisitingListRequest request = new DoctorVisitingListRequest(callback);
        request.setDoctorId(doctorId);
        request.executeCached();
    }

    @Override
    public void setVisitingItems(int doctorId, List<DoctorVisitingItem> info) {

    }

    /**
     * The assistant id is assigned to a public field rather than through a setter, and execute is
     * used instead of executeCached.
     */
    @Override
    public void getAssistantDoctor(int assistantDoctorId, RequestCallback<AssistantDoctorInfo> callback) {
        AssistantDoctorRequest requester = new AssistantDoctorRequest(callback);
        requester.assistantDoctorId = assistantDoctorId;
        requester.execute();
    }

    @Override
    public void setAssistantDoctor(AssistantDoctorInfo assistantDoctorInfo) {

    }

    /**
     * doctorName is sent as the real-name filter with no blank check, unlike searchDoctorItems,
     * which leaves blank names off the request.
     */
    @Override
    public void searchDoctors(String doctorName, RequestCallback<List<SearchDoctorInfo>> callback) {
        SearchDoctorRequest request = new SearchDoctorRequest(callback);
        request.setRealName(doctorName);
        request.execute();
    }

    @Override
    public void searchDoctorItems(String doctorName,
                                  String hospital,
                                  List<String> departments,
                                  List<String> titles,
                                  int titleLevel,
                                  int guide,
                                  int consTitleId,
                                  List<String> hospitalIds,
                                  int consTime,
                                  int pageIndex,
                                  int pageSize,
                                  int coStatus,
                                  RequestCallback<List<DoctorItemInfo>> callback) {
        // Parameter and setter names differ here: departments feeds setDepartmentIds, consTime
        // setServiceType, guide setLevelId, consTitleId setTitleId, titleLevel setDoctorType and
        // coStatus setConsultType. hospitalIds, departments, titles and consTime are always set.
        DoctorItemSearchRequest requester = new DoctorItemSearchRequest(callback);
        requester.setHospitalIds(hospitalIds);
        requester.setDepartmentIds(departments);
        requester.setTitles(titles);
        requester.setServiceType(consTime);
        // Zero ints and strings that StringUtils.isBlank accepts mean "no filter" and leave that
        // field off the request. For example, guide 0, consTitleId 7 and an empty doctorName set
        // titleId 7 but neither levelId nor realName.
        if (guide != 0) {
            requester.setLevelId(guide);
        }
        if (consTitleId != 0) {
            requester.setTitleId(consTitleId);
        }
        if (titleLevel != 0) {
            requester.setDoctorType(titleLevel);
        }
        if (!StringUtils.isBlank(hospital)) {
            requester.setHospitalName(hospital);
        }
        if (!StringUtils.isBlank(doctorName)) {
            requester.setRealName(doctorName);
        }
        if (coStatus != 0) {
            requester.setConsultType(coStatus);
        }
        // Paging is set last and unconditionally, so every search request carries pageIndex and
        // pageSize.
        requester.setPageIndex(pageIndex);
        requester.setPageSize(pageSize);
        requester.executeCached();
    }

    /**
     * year, month and day are set as three separate ints, with no range check made here.
     */
    @Override
    public void getDoctorSchedule(int doctorId, int year, int month, int day, RequestCallback<DoctorScheduleListInfo> callback) {
        DoctorScheduleRequest requester = new DoctorScheduleRequest(callback);
        requester.setDoctorId(doctorId);
        requester.setYear(year);
        requester.setMonth(month);
        requester.setDay(day);
        requester.execute();
    }

    /**
     * Always the cancelled state for this instance. No call in this class changes it.
     */
    @Override
    public ResponseStatus getRefreshState() {
        return LoadingStates.loadingStateCancelled(this);
    }

    /**
     * Always the idle state, as nothing is loaded or held here.
     */
    @Override
    public ResponseStatus getDataState() {
        return LoadingStates.loadingStateIdle(this);
    }

}
