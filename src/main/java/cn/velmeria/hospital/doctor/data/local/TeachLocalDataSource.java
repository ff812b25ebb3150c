/*
 * Implements TeachService with no stored classes, links or schedules. Each method that takes a
 * RequestCallback calls onError(null) on it immediately, updateClassDetail drops its input, and
 * the state getters return the LoadingStates idle and cancelled results for this instance.
 */
package cn.velmeria.hospital.doctor.data.local;

import app.api.LoadingStates;
import app.api.TeachService;

import cn.velmeria.hospital.doctor.core.entity.teach.DoctorScheduleInfo;
import cn.velmeria.hospital.doctor.core.entity.teach.SwitchLinkItem;
import cn.velmeria.hospital.doctor.core.entity.teach.TeachClassDetail;
import cn.velmeria.hospital.doctor.core.entity.teach.TeachClassItem;
import cn.velmeria.hospital.doctor.core.entity.teach.TeachOnlineItem;

import java.util.List;

import app.http.ResponseStatus;
import app.http.RequestCallback;

public class TeachLocalDataSource implements TeachService {

    @Override
    public void listTeachClasses(int nickName, int page, final RequestCallback<List<TeachClassItem>> callback) {
        // nickName and page are ints that are never read, so any page number, zero included, ends
        // in the same error.
        callback.onError(null);
    }

    @Override
    public void listClassItems(int nickName, int page, int condition, int status, final RequestCallback<List<TeachClassItem>> callback) {
        callback.onError(null);
    }

    @Override
    public void getClassDetail(int classType, final RequestCallback<TeachClassDetail> callback) {
        callback.onError(null);
    }

    @Override
    public void listSwitchLinks(final int sectionId, RequestCallback<List<SwitchLinkItem>> callback) {
        // sectionId is final but unused, so any section, zero or negative included, gets the same
        // error.
        callback.onError(null);

    }

    @Override
    public void listDoctorSchedules(int docId, final RequestCallback<List<DoctorScheduleInfo>> callback) {
        callback.onError(null);
    }

    @Override
    public void getClassDetailByIds(int classType, int value, final RequestCallback<TeachClassDetail> callback) {
        callback.onError(null);
    }

    @Override
    public void listOnlineItems(int room, final RequestCallback<List<TeachOnlineItem>> callback) {
        callback.onError(null);
    }

    /**
     * The detail for classValue is discarded, so getClassDetail and getClassDetailByIds still
     * report an error after it.
     */
    @Override
    public void updateClassDetail(int classValue, TeachClassDetail businessStatus) {

    }

    @Override
    public ResponseStatus getDataState() {
        return LoadingStates.loadingStateIdle(this);
    }

    @Override
    public ResponseStatus getRefreshState() {
        // Refresh is reported through LoadingStates.loadingStateCancelled for this instance.
        return LoadingStates.loadingStateCancelled(this);
    }
}
