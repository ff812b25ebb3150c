/*
 * Serves hospital and department data from one shared instance. Searches and plain listings go
 * straight to the remote source, while single-item lookups and list data sit behind an in-memory
 * cache. For getHospital, getDepartment and listDepartmentItems, a cache hit needs both a cached
 * value and a cleared dirty flag. Otherwise a dirty flag sends the call to the remote source, and
 * a clear flag tries the local source first and falls back to remote on error. Remote results are
 * written to memory and then to the local source before the caller's onSuccess runs, while
 * listDepartmentLists caches in memory only and never consults the local source.
 */
package cn.velmeria.hospital.doctor.data.repositories;

import app.api.DepartmentApi;
import app.api.LoadingStates;

import android.util.SparseArray;

import cn.velmeria.hospital.doctor.core.entity.department.DepartmentInfo;
import cn.velmeria.hospital.doctor.core.entity.department.DepartmentItemInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.DepartmentListInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.HospitalInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.HospitalAndDepartmentInfo;
import cn.velmeria.hospital.doctor.data.local.HospitalLocalDataSource;
import cn.velmeria.hospital.doctor.data.remote.HospitalRemoteDataSource;

import java.util.List;

import app.http.ResponseStatus;
import app.http.RequestCallback;

/**
 * 医院科室数据仓库
 */
public class HospitalRepository implements DepartmentApi {

    /**
     * Created lazily by getInstance. It is volatile so that any thread seeing a non-null value
     * also sees a fully constructed repository under double-checked locking.
     */
    private static volatile HospitalRepository instance;
    
    /**
     * Both sources are typed as DepartmentApi, the same interface this class implements, so the
     * repository reaches either one through identical calls.
     */
    private DepartmentApi remoteSource;
    private DepartmentApi localSource;
    
    /**
     * Each dirty flag starts true, so the first request of its kind goes to the remote source.
     * hospitalDirty and departmentDirty are single flags shared by every id, so one successful
     * cache write clears them for all ids.
     */
    private boolean hospitalDirty = true;
    private boolean departmentItemsDirty = true;
    private boolean departmentDirty = true;
    private boolean departmentListDirty = true;

    /**
     * Keyed by hospital id. It stays null until cacheHospital first runs.
     */
    private SparseArray<HospitalInfo> hospitalCache;
    private List<DepartmentItemInfo> departmentItemCache;
    /**
     * Keyed by department id. It stays null until cacheDepartment first runs.
     */
    private SparseArray<DepartmentInfo> departmentCache;
    private List<DepartmentListInfo> departmentListCache;

    private HospitalRepository(DepartmentApi localSource, DepartmentApi remoteSource) {
        this.localSource = localSource;
        this.remoteSource = remoteSource;
    }

    /**
     * The unsynchronized check skips the lock once the instance exists. The second check inside
     * the lock stops two threads that both saw null from each building a repository.
     */
    public static HospitalRepository getInstance() {
        if (instance == null) {
            synchronized (HospitalRepository.class) {
                if (instance == null) {
                    instance = new HospitalRepository(new HospitalLocalDataSource(), new HospitalRemoteDataSource());
                }
            }
        }
        return instance;
    }

    /**
     * Searches and listings bypass the cache and pass the caller's callback to the remote source
     * unchanged.
     */
    @Override
    public void listHospitals(String hospitalName, int pageIndex, int pageSize, RequestCallback<List<HospitalInfo>> callback) {
        remoteSource.listHospitals(hospitalName, pageIndex, pageSize, callback);
    }

    @Override
    public void searchHospitals(String province, String hospitalName, int pageIndex, int pageSize, RequestCallback<List<HospitalInfo>> callback) {
        remoteSource.searchHospitals(province, hospitalName, pageIndex, pageSize, callback);
    }

    @Override
    public void getHospital(int hospitalId, RequestCallback<HospitalInfo> callback) {
        // Example: the first getHospital(5) finds hospitalDirty true and goes remote. On success,
        // id 5 is cached and the flag is cleared, so a second getHospital(5) returns here with
        // code 0, calling onSuccess then onFinish before this method returns.
        if (hospitalCache != null && hospitalCache.get(hospitalId) != null
                && !hospitalDirty) {
            ResponseStatus responseStatus = new ResponseStatus();
            responseStatus.setCode(0);
            callback.onSuccess(hospitalCache.get(hospitalId), responseStatus);
            callback.onFinish();
            return;
        }

        // If the flag is clear but the id is missing from memory, for example getHospital(7) after
        // only 5 was cached, the local source is asked first.
        if (hospitalDirty) {
            fetchHospitalFromRemote(hospitalId, callback);
        } else {
            localSource.getHospital(hospitalId, new RequestCallback<HospitalInfo>() {
                @Override
                public void onSuccess(HospitalInfo result, ResponseStatus responseStatus) {
                    // A local hit goes into memory only and is not written back to the local
                    // source.
                    cacheHospital(result);
                    callback.onSuccess(result, responseStatus);
                }

                @Override
                public void onError(ResponseStatus responseStatus) {
                    // A local miss or failure falls through to the remote fetch, which also stores
                    // the result locally.
                    fetchHospitalFromRemote(hospitalId, callback);
                }

                @Override
                public void onFinish() {
                    callback.onFinish();
                }
            });
        }
    }

    @Override
    public void listDepartments(String hospitalName, int pageIndex, int pageSize, RequestCallback<List<DepartmentInfo>> callback) {
        remoteSource.listDepartments(hospitalName, pageIndex, pageSize, callback);
    }

    /**
     * Same flow as getHospital, keyed by department id and using departmentCache and
     * departmentDirty.
     */
    @Override
    public void getDepartment(int departmentId, RequestCallback<DepartmentInfo> callback) {
        if (departmentCache != null && departmentCache.get(departmentId) != null
                && !departmentDirty) {
            ResponseStatus responseStatus = new ResponseStatus();
            responseStatus.setCode(0);
            callback.onSuccess(departmentCache.get(departmentId), responseStatus);
            callback.onFinish();
            return;
        }

        if (departmentDirty) {
            fetchDepartmentFromRemote(departmentId, callback);
        } else {
            localSource.getDepartment(departmentId, new RequestCallback<DepartmentInfo>() {
                @Override
                public void onSuccess(DepartmentInfo result, ResponseStatus responseStatus) {
                    cacheDepartment(result);
                    callback.onSuccess(result, responseStatus);
                }

                @Override
                public void onError(ResponseStatus responseStatus) {
                    fetchDepartmentFromRemote(departmentId, callback);
                }

                @Override
                public void onFinish() {
                    callback.onFinish();
                }
            });
        }
    }

    /**
     * The combined lookup is never cached and always goes to the remote source.
     */
    @Override
    public void getHospitalAndDepartment(int hospitalId, int departmentId, RequestCallback<HospitalAndDepartmentInfo> callback) {
        remoteSource.getHospitalAndDepartment(hospitalId, departmentId, callback);
    }


    @Override
    public void listDepartmentLists(RequestCallback<List<DepartmentListInfo>> callback) {
        // Unlike the other cache hits, this one passes the status from getDataState rather than a
        // freshly built ResponseStatus.
        if (departmentListCache != null && !departmentListDirty) {
            callback.onSuccess(departmentListCache, getDataState());
            callback.onFinish();
            return;
        }

        // Department lists have no local step: a miss always goes remote, and a remote error is
        // handed straight to the caller.
        remoteSource.listDepartmentLists(new RequestCallback<List<DepartmentListInfo>>() {
            @Override
            public void onSuccess(List<DepartmentListInfo> result, ResponseStatus responseStatus) {
                cacheDepartmentList(result);
                callback.onSuccess(result, responseStatus);
            }

            @Override
            public void onError(ResponseStatus responseStatus) {
                callback.onError(responseStatus);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
    }

    @Override
    public void listDepartmentItems(RequestCallback<List<DepartmentItemInfo>> callback) {
        // A hit here passes a new ResponseStatus with no code set, whereas getHospital and
        // getDepartment set code 0.
        if (departmentItemCache != null && !departmentItemsDirty) {
            callback.onSuccess(departmentItemCache, new ResponseStatus());
            callback.onFinish();
            return;
        }

        if (departmentItemsDirty) {
            fetchDepartmentItemsFromRemote(callback);
        } else {
            localSource.listDepartmentItems(new RequestCallback<List<DepartmentItemInfo>>() {
                @Override
                public void onSuccess(List<DepartmentItemInfo> result, ResponseStatus responseStatus) {
                    cacheDepartmentItems(result);
                    callback.onSuccess(result, responseStatus);
                }

                @Override
                public void onError(ResponseStatus responseStatus) {
                    fetchDepartmentItemsFromRemote(callback);
                }

                @Override
                public void onFinish() {
                    callback.onFinish();
                }
            });
        }
    }

    /**
     * Shared by the dirty path and the local-error fallback of listDepartmentItems. On success it
     * updates memory, replaces the local copy, then notifies the caller; errors and onFinish pass
     * through unchanged.
     */
    private void fetchDepartmentItemsFromRemote(RequestCallback<List<DepartmentItemInfo>> callback) {
        remoteSource.listDepartmentItems(new RequestCallback<List<DepartmentItemInfo>>() {
            @Override
            public void onSuccess(List<DepartmentItemInfo> result, ResponseStatus responseStatus) {
                cacheDepartmentItems(result);
                saveDepartmentItemsToLocal(result);
                callback.onSuccess(result, responseStatus);
            }

            @Override
            public void onError(ResponseStatus responseStatus) {
                callback.onError(responseStatus);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
    }

    /**
     * On success the order is memory cache (which clears hospitalDirty), then the local copy, then
     * the caller, so the cache is already filled when the caller hears back.
     */
    private void fetchHospitalFromRemote(int hospitalId, RequestCallback<HospitalInfo> callback) {
        remoteSource.getHospital(hospitalId, new RequestCallback<HospitalInfo>() {
            @Override
            public void onSuccess(HospitalInfo result, ResponseStatus responseStatus) {
                cacheHospital(result);
                saveHospitalToLocal(result);
                callback.onSuccess(result, responseStatus);
            }

            @Override
            public void onError(ResponseStatus responseStatus) {
                callback.onError(responseStatus);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
    }

    /**
     * Same order as fetchHospitalFromRemote: memory cache and departmentDirty, then the local
     * source, then the caller.
     */
    private void fetchDepartmentFromRemote(int departmentId, RequestCallback<DepartmentInfo> callback) {
        remoteSource.getDepartment(departmentId, new RequestCallback<DepartmentInfo>() {
            @Override
            public void onSuccess(DepartmentInfo result, ResponseStatus responseStatus) {
                cacheDepartment(result);
                saveDepartmentToLocal(result);
                callback.onSuccess(result, responseStatus);
            }

            @Override
            public void onError(ResponseStatus responseStatus) {
                callback.onError(responseStatus);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
    }

    /**
     * Creates the array on first use. A null result would throw here because its id is read, and
     * storing an id that is already present replaces the earlier entry.
     */
    private void cacheHospital(HospitalInfo result) {
        if (hospitalCache == null) {
            hospitalCache = new SparseArray<>();
        }
        hospitalCache.put(result.getHospitalId(), result);
        hospitalDirty = false;
    }

    private void saveHospitalToLocal(HospitalInfo result) {
        localSource.setHospital(result);
    }

    /**
     * Same pattern as cacheHospital, keyed by getDepartmentId and clearing departmentDirty.
     */
    private void cacheDepartment(DepartmentInfo result) {
        if (departmentCache == null) {
            departmentCache = new SparseArray<>();
        }
        departmentCache.put(result.getDepartmentId(), result);
        departmentDirty = false;
    }

    private void saveDepartmentToLocal(DepartmentInfo result) {
        localSource.setDepartment(result);
    }

    /**
     * Stores the list reference itself, replacing any earlier list.
     */
    private void cacheDepartmentItems(List<DepartmentItemInfo> result) {
        departmentItemCache = result;
    }

    /**
     * Clearing departmentListDirty here lets the next listDepartmentLists call be served from
     * memory.
     */
    private void cacheDepartmentList(List<DepartmentListInfo> result) {
        departmentListCache = result;
        departmentListDirty = false;
    }

    /**
     * Runs clearCache on the local source before saving, so whatever that call removes is gone
     * before the new items are written.
     */
    private void saveDepartmentItemsToLocal(List<DepartmentItemInfo> result) {
        localSource.clearCache();
        localSource.saveDepartmentItems(result);
    }

    /**
     * Status objects come from LoadingStates with this repository passed in. listDepartmentLists
     * uses getDataState as the status of a cache hit.
     */
    @Override
    public ResponseStatus getDataState() {
        return LoadingStates.loadingStateIdle(this);
    }

    @Override
    public ResponseStatus getRefreshState() {
        return LoadingStates.loadingStateCancelled(this);
    }

    /**
     * The repository keeps no store of its own; writes reach the local source only through the
     * private save helpers above, so these interface methods do nothing here.
     */
    @Override
    public void setHospital(HospitalInfo hospital) {}

    @Override
    public void setDepartment(DepartmentInfo department) {}

    @Override
    public void saveDepartmentItems(List<DepartmentItemInfo> departmentItems) {}

    @Override
    public void clearCache() {}
}
