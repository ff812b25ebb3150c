/*
 * Implements DoctorApi with no data of its own: every request method hands its callback an error
 * with a null status synchronously, and most setters discard their input. setDoctorBase alone has
 * an effect. It looks up UserSession through AppApplication and, when the record's user id matches
 * the cached user's, copies the real name onto the cached UserInfo. Other setters keep nothing, so
 * a read after a set still errors.
 */
package cn.velmeria.hospital.doctor.data.local;

import app.api.DoctorApi;
import app.api.LoadingStates;

import app.http.RequestCallback;
import app.http.ResponseStatus;

import user.UserInfo;
import user.UserSession;

import cn.velmeria.hospital.doctor.core.AppApplication;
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

public class DoctorLocalDataSource implements DoctorApi {

    @Override
    public void getDoctorBase(int doctorId, RequestCallback<DoctorBaseInfo> requestCallback) {
        requestCallback.onError(null);
    }

    @Override
    public void getDoctorStyle(int doctorId, RequestCallback<DoctorStyleInfo> requestCallback) {
        requestCallback.onError(null);
    }

    @Override
    public void listServiceAuthorities(int doctorId, RequestCallback<List<ServiceAuthorityInfo>> requestCallback) {
        requestCallback.onError(null);
    }

    @Override
    public void getFeedBack(int doctorId, RequestCallback<DoctorFeedBackInfo> requestCallback) {
        requestCallback.onError(null);
    }

    @Override
    public void listVisitingItems(int doctorId, RequestCallback<List<DoctorVisitingItem>> requestCallback) {
        requestCallback.onError(null);
    }

    @Override
    public void listDoctorItems(int doctorId, int pageIndex, int pageSize, RequestCallback<List<DoctorItemInfo>> requestCallback) {
        requestCallback.onError(null);
    }

    /**
     * Any mix of filter strings, lists and paging numbers, nulls included, produces the same
     * null-status error; nothing is searched.
     */
    @Override
    public void searchDoctorItems(String str, String str2, List<String> list, List<String> list2, int i, int i2, int i3, List<String> list3, int i4, int i5, int i6, int i7, RequestCallback<List<DoctorItemInfo>> requestCallback) {
        requestCallback.onError(null);
    }

    @Override
    public void getAssistantDoctor(int assistantDoctorId, RequestCallback<AssistantDoctorInfo> requestCallback) {
        requestCallback.onError(null);
    }

    @Override
    public void searchDoctors(String doctorName, RequestCallback<List<SearchDoctorInfo>> requestCallback) {
        requestCallback.onError(null);
    }

    /**
     * The date parts are not validated, so month 13 or day 0 gives the same error as a real date.
     */
    @Override
    public void getDoctorSchedule(int doctorId, int year, int month, int day, RequestCallback<DoctorScheduleListInfo> requestCallback) {
        requestCallback.onError(null);
    }

    /**
     * The style is discarded, so getDoctorStyle for the same doctorId still errors afterwards.
     */
    @Override
    public void setDoctorStyle(int doctorId, DoctorStyleInfo doctorStyleInfo) {
    }

    @Override
    public void setDoctorBase(DoctorBaseInfo info) {
        // A null record returns quietly instead of throwing.
        if (info == null) {
            return;
        }
        // The session manager is fetched from the application singleton on each call rather than
        // held in a field.
        UserSession session = AppApplication.getInstance().getManager(UserSession.class);
        UserInfo local = session.getUserInfo();
        // With no cached user info there is nothing to bring in line, so the call returns without
        // change.
        if (local == null) {
            return;
        }
        // Keep the logged-in user's cached name in sync with their own doctor record
        if (info.getUserId() == local.getUserId()) {
            // Only the real name is copied. Example: with cached user id 42, info carrying user id
            // 42 sets the new name, while info with user id 7 leaves the cache untouched.
            local.setRealName(info.getRealName());
        }
    }

    @Override
    public void setVisitingItems(int doctorId, List<DoctorVisitingItem> visitingList) {
    }

    @Override
    public void setFeedBack(int i, DoctorFeedBackInfo doctorFeedBackInfo) {
    }

    @Override
    public void setAssistantDoctor(AssistantDoctorInfo assistantDoctorInfo) {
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
