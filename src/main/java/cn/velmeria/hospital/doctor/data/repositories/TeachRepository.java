/*
 * Serves teaching-class, online-item, switch-link and doctor-schedule requests by implementing
 * TeachService over a remote and a local source. Most calls go straight to the remote source.
 * getClassDetailByIds instead checks an in-memory cache keyed by class id, then the local source,
 * then the remote one. Remote results are cached and saved locally. A single staleness flag,
 * shared by all class ids, starts true and is cleared by the first successful fetch.
 */
package cn.velmeria.hospital.doctor.data.repositories;

import app.api.LoadingStates;
import app.api.TeachService;

import android.util.SparseArray;

import cn.velmeria.hospital.doctor.core.entity.teach.DoctorScheduleInfo;
import cn.velmeria.hospital.doctor.core.entity.teach.SwitchLinkItem;
import cn.velmeria.hospital.doctor.core.entity.teach.TeachClassDetail;
import cn.velmeria.hospital.doctor.core.entity.teach.TeachClassItem;
import cn.velmeria.hospital.doctor.core.entity.teach.TeachOnlineItem;
import cn.velmeria.hospital.doctor.data.local.TeachLocalDataSource;
import cn.velmeria.hospital.doctor.data.remote.TeachRemoteDataSource;

import java.util.List;

import app.http.ResponseStatus;
import app.http.RequestCallback;

/**
 * The singleton from getInstance owns the class-detail cache and its flag, so every caller shares
 * them.
 */
public class TeachRepository implements TeachService {

    private static volatile TeachRepository instance;

    private TeachService remoteSource;
    private TeachService localSource;

    /**
     * This cache is keyed by class id only; the doctor id is not part of the key. It is null until
     * the first detail is cached.
     */
    private SparseArray<TeachClassDetail> classDetailCache;

    // When true, class details are loaded from the remote source
    private boolean classDetailStale = true;

    private TeachRepository(TeachService localSource, TeachService remoteSource) {
        this.localSource = localSource;
        this.remoteSource = remoteSource;
    }

    /**
     * Double-checked locking on a volatile field: a second null test inside the lock keeps racing
     * threads from building two repositories.
     */
    public static TeachRepository getInstance() {
        if (instance == null) {
            synchronized (TeachRepository.class) {
                if (instance == null) {
                    instance = new TeachRepository(new TeachLocalDataSource()
                            , new TeachRemoteDataSource());
                }
            }
        }
        return instance;
    }

    @Override
    public void listTeachClasses(int start, int size, RequestCallback<List<TeachClassItem>> callback) {
        remoteSource.listTeachClasses(start, size, callback);
    }

    @Override
    public void listClassItems(int itemId, int pageIndex, int pageSize, int state, RequestCallback<List<TeachClassItem>> callback) {
        remoteSource.listClassItems(itemId, pageIndex, pageSize, state, callback);
    }

    /**
     * Unlike getClassDetailByIds, this lookup skips the cache and always asks the remote source.
     */
    @Override
    public void getClassDetail(int classId, RequestCallback<TeachClassDetail> callback) {
        remoteSource.getClassDetail(classId, callback);
    }

    @Override
    public void listSwitchLinks(int id, RequestCallback<List<SwitchLinkItem>> callback) {
        remoteSource.listSwitchLinks(id, callback);
    }

    @Override
    public void listDoctorSchedules(int start, RequestCallback<List<DoctorScheduleInfo>> callback) {
        remoteSource.listDoctorSchedules(start, callback);
    }

    @Override
    public void getClassDetailByIds(int doctorId, int classId, RequestCallback<TeachClassDetail> callback) {
        // Example: the first call for class 7 finds the flag true and fetches remotely, and
        // success caches 7 and clears the flag. A second call for 7 is then answered from memory.
        // A later call for class 9 misses memory with the flag false, so it tries the local
        // source.
        if (classDetailCache != null && classDetailCache.get(classId) != null && !classDetailStale) {
            callback.onSuccess(classDetailCache.get(classId), getDataState());
            callback.onFinish();
        } else {
            if (classDetailStale) {
                fetchClassDetailRemote(doctorId, classId, callback);
            } else {
                localSource.getClassDetailByIds(doctorId, classId, new RequestCallback<TeachClassDetail>() {
                    @Override
                    public void onSuccess(TeachClassDetail data, ResponseStatus status) {
                        cacheClassDetail(classId, data);
                        callback.onSuccess(data, status);
                    }

                    @Override
                    public void onError(ResponseStatus status) {
                        // A local failure turns into a remote fetch using the same caller
                        // callback, so the caller does not see the local error.
                        fetchClassDetailRemote(doctorId, classId, callback);
                    }

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }
                });
            }
        }
    }

    @Override
    public void listOnlineItems(int id, RequestCallback<List<TeachOnlineItem>> callback) {
        remoteSource.listOnlineItems(id, callback);
    }

    /**
     * On success the result is put in memory (which clears the flag) and saved through the local
     * source, before the caller's onSuccess. Errors are forwarded unchanged.
     */
    private void fetchClassDetailRemote(int doctorId, int classId, RequestCallback<TeachClassDetail> callback) {
        remoteSource.getClassDetailByIds(doctorId, classId, new RequestCallback<TeachClassDetail>() {
            @Override
            public void onSuccess(TeachClassDetail data, ResponseStatus status) {
                cacheClassDetail(classId, data);
                saveClassDetailLocal(classId, data);
                callback.onSuccess(data, status);
            }

            @Override
            public void onError(ResponseStatus status) {
                callback.onError(status);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
    }

    private void cacheClassDetail(int classId, TeachClassDetail classDetail) {
        if (classDetailCache == null) {
            classDetailCache = new SparseArray<>();
        }
        classDetailCache.put(classId, classDetail);
        // Because the flag is shared, clearing it after any one class stops remote-first lookups
        // for every other class id too. Those lookups try the local source first from then on.
        classDetailStale = false;
    }

    private void saveClassDetailLocal(int classId, TeachClassDetail classDetail) {
        localSource.updateClassDetail(classId, classDetail);
    }

    @Override
    public void updateClassDetail(int classId, TeachClassDetail classDetail) {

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
