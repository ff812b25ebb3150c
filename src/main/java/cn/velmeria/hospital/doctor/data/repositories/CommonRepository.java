/*
 * Fronts a local and a remote HomeApi behind one lazily created shared instance. Provinces,
 * banners and represent functions are held in memory, each with its own dirty flag. Every flag
 * starts set, so the first request for each kind goes to the remote source. A remote success fills
 * the memory copy and clears the flag, and for provinces and banners it also writes the result to
 * the local source. Once a non-null result is held and its flag is clear, later requests are
 * answered from memory. The other calls pass straight to the remote source.
 */
package cn.velmeria.hospital.doctor.data.repositories;

import app.api.HomeApi;
import app.api.LoadingStates;

import app.http.RequestCallback;
import app.http.ResponseStatus;

import cn.velmeria.hospital.doctor.core.entity.common.AgentServiceInfo;
import cn.velmeria.hospital.doctor.core.entity.common.BannerAndQuickEnterInfo;
import cn.velmeria.hospital.doctor.core.entity.consultant.RepresentFunctionList;
import cn.velmeria.hospital.doctor.core.entity.doctor.ProvinceInfo;
import cn.velmeria.hospital.doctor.core.entity.user.MessageListInfo;
import cn.velmeria.hospital.doctor.core.entity.user.RelationMedicalInfo;
import cn.velmeria.hospital.doctor.core.entity.user.VersionInfo;
import cn.velmeria.hospital.doctor.data.local.CommonLocalDataSource;
import cn.velmeria.hospital.doctor.data.remote.CommonRemoteDataSource;
import cn.velmeria.utils.SpUtils;

import java.util.List;

public class CommonRepository implements HomeApi {

    private HomeApi localSource;
    private HomeApi remoteSource;

    /**
     * Set until a province list has been cached. While set, listProvinces skips both memory and
     * the local source and asks the remote source.
     */
    private boolean provinceDirty;

    /**
     * Plays the same role for bannerList in listBanners as provinceDirty does for provinces.
     */
    private boolean bannerDirty;

    /**
     * Plays the same role for representFunctionList in getRepresentFunctions. No local source is
     * involved for this kind.
     */
    private boolean representDirty;

    private List<ProvinceInfo> provinceList;

    /**
     * Volatile, so a thread that sees a non-null reference in the unlocked check also sees a fully
     * built object.
     */
    private static volatile CommonRepository instance;

    private List<BannerAndQuickEnterInfo> bannerList;

    private RepresentFunctionList representFunctionList;

    private CommonRepository(HomeApi local, HomeApi remote) {
        provinceDirty = true;
        bannerDirty = true;
        representDirty = true;
        localSource = local;
        remoteSource = remote;
    }

    @Override
    public ResponseStatus getDataState() {
        return LoadingStates.loadingStateIdle(this);
    }

    @Override
    public ResponseStatus getRefreshState() {
        return LoadingStates.loadingStateCancelled(this);
    }

    /**
     * Uses double-checked locking. The unlocked check avoids taking the lock once the instance
     * exists. The second check, inside the lock, keeps two threads that both saw null from each
     * building a repository.
     */
    public static CommonRepository getInstance() {
        if (instance == null) {
            synchronized (CommonRepository.class) {
                if (instance == null) {
                    instance = new CommonRepository(new CommonLocalDataSource(), new CommonRemoteDataSource());
                }
            }
        }
        return instance;
    }

    @Override
    public void updateProfile(int doctorId, String sign, int userSex, int isMyselfBack, RequestCallback<Void> callback) {
        remoteSource.updateProfile(doctorId, sign, userSex, isMyselfBack, callback);
    }

    @Override
    public void updateDoctorInfo(int materialId, int appointmentId, int isHomeService, RequestCallback<Void> callback) {
        remoteSource.updateDoctorInfo(materialId, appointmentId, isHomeService, callback);
    }

    /**
     * Picks one of three paths. If the flag is set, it fetches remotely. If the flag is clear but
     * no list is held, it reads locally. If a list is held, it answers from memory. For example,
     * on the first call the flag is true, so fetchProvinces runs. After that succeeds with a list,
     * the next call returns that same list at once.
     */
    @Override
    public void listProvinces(RequestCallback<List<ProvinceInfo>> callback) {
        if (provinceList == null || provinceDirty) {
            if (provinceDirty) {
                fetchProvinces(callback);
            } else {
                // This path is taken only when the flag is clear and provinceList is null. A local
                // success is cached in memory. A local failure falls back to the remote fetch, and
                // the caller gets the remote outcome.
                localSource.listProvinces(new RequestCallback<List<ProvinceInfo>>() {
                    @Override
                    public void onSuccess(List<ProvinceInfo> provinceInfoList, ResponseStatus status) {
                        cacheProvinces(provinceInfoList);
                        callback.onSuccess(provinceInfoList, status);
                    }

                    @Override
                    public void onError(ResponseStatus status) {
                        fetchProvinces(callback);
                    }

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }
                });
            }
        } else {
            // On a cache hit both callbacks run synchronously on the calling thread, with
            // getDataState() as the status.
            callback.onSuccess(provinceList, getDataState());
            callback.onFinish();
        }
    }

    /**
     * The result is cached in memory before the local write and before the caller is told. A
     * caller that calls listProvinces again from inside onSuccess is therefore served from memory.
     * Errors are passed on unchanged, and nothing is cached.
     */
    private void fetchProvinces(RequestCallback<List<ProvinceInfo>> callback){
        remoteSource.listProvinces(new RequestCallback<List<ProvinceInfo>>() {
            @Override
            public void onSuccess(List<ProvinceInfo> provinceInfoList, ResponseStatus status) {
                cacheProvinces(provinceInfoList);
                saveProvinces(provinceInfoList);
                callback.onSuccess(provinceInfoList, status);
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

    /**
     * Memory holds one list with no regard for hospitalId or departmentId. Once cached, a call
     * with different ids gets the same list back. Otherwise the three-way choice matches
     * listProvinces.
     */
    @Override
    public void listBanners(String hospitalId, int departmentId, RequestCallback<List<BannerAndQuickEnterInfo>> callback) {
        if (bannerList == null || bannerDirty) {
            if (bannerDirty) {
                fetchBanners(hospitalId, departmentId, callback);
            } else {
                localSource.listBanners(hospitalId, departmentId, new RequestCallback<List<BannerAndQuickEnterInfo>>() {
                    @Override
                    public void onSuccess(List<BannerAndQuickEnterInfo> bannerAndQuickEnterInfoList, ResponseStatus status) {
                        cacheBanners(bannerAndQuickEnterInfoList);
                        callback.onSuccess(bannerAndQuickEnterInfoList, status);
                    }

                    @Override
                    public void onError(ResponseStatus status) {
                        fetchBanners(hospitalId, departmentId, callback);
                    }

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }
                });
            }
        } else {
            // The cache-hit status here is built by hand with code 0, unlike the getDataState()
            // status used for provinces.
            ResponseStatus status = new ResponseStatus();
            status.setCode(0);
            callback.onSuccess(bannerList, status);
            callback.onFinish();
        }

    }

    private void fetchBanners(String hospitalId, int departmentId, RequestCallback<List<BannerAndQuickEnterInfo>> callback) {
        remoteSource.listBanners(hospitalId, departmentId, new RequestCallback<List<BannerAndQuickEnterInfo>>() {
            @Override
            public void onSuccess(List<BannerAndQuickEnterInfo> bannerAndQuickEnterInfoList, ResponseStatus status) {
                cacheBanners(bannerAndQuickEnterInfoList);
                // The local copy is stored under a fixed user id, not one supplied by the caller,
                // together with the hospital and department ids.
                saveBannersLocally(100011, hospitalId, departmentId, bannerAndQuickEnterInfoList);
                callback.onSuccess(bannerAndQuickEnterInfoList, status);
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

    @Override
    public void saveBanners(int userId, String hospitalId, int departmentId, List<BannerAndQuickEnterInfo> bannerList) {
    }

    /**
     * Sends the list to the local source's saveBanners. The remote fetch uses this helper for its
     * write-back.
     */
    private void saveBannersLocally(int userId, String hospitalId, int departmentId, List<BannerAndQuickEnterInfo> bannerList) {
        localSource.saveBanners(userId, hospitalId, departmentId, bannerList);
    }


    /**
     * On success the two versions are stored under the keys the main screen's upgrade check
     * reads, before the caller is told.
     */
    @Override
    public void checkVersion(RequestCallback<VersionInfo> callback) {
        remoteSource.checkVersion(new RequestCallback<VersionInfo>() {
            @Override
            public void onSuccess(VersionInfo data, ResponseStatus status) {
                SpUtils.getDefault().putInt("key_server_limit_version", data.getLimitVersion());
                SpUtils.getDefault().putInt("key_server_lastest_version", data.getLastestVersion());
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

    @Override
    public void setProvinces(List<ProvinceInfo> provinceInfoList) {

    }

    @Override
    public void listMessages(int userId, RequestCallback<List<MessageListInfo>> callback) {
        remoteSource.listMessages(userId, callback);

    }

    @Override
    public void listRelationMedical(int materialId, int pageIndex, int pageSize, RequestCallback<List<RelationMedicalInfo>> callback) {
        remoteSource.listRelationMedical(materialId, pageIndex, pageSize, callback);
    }

    @Override
    public void getAgentService(RequestCallback<AgentServiceInfo> callback) {
        remoteSource.getAgentService(callback);
    }

    /**
     * Has no local fallback, so data comes only from memory or the remote source. A remote result
     * is cached in memory but never written locally.
     */
    @Override
    public void getRepresentFunctions(RequestCallback<RepresentFunctionList> callback) {
        if (representFunctionList == null || representDirty) {
            remoteSource.getRepresentFunctions(new RequestCallback<RepresentFunctionList>() {
                @Override
                public void onSuccess(RepresentFunctionList representFunctionList, ResponseStatus status) {
                    cacheRepresentFunctions(representFunctionList);
                    callback.onSuccess(representFunctionList, status);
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
        } else {
            // A cache hit returns the held object itself, with getDataState() as the status.
            callback.onSuccess(representFunctionList, getDataState());
            callback.onFinish();
        }
    }

    @Override
    public void cancelAgentService(int id, RequestCallback<Void> callback) {
        remoteSource.cancelAgentService(id, callback);
    }

    @Override
    public void submitFeedback(String ipAddress, int type, RequestCallback<Void> callback) {
        remoteSource.submitFeedback(ipAddress, type, callback);
    }


    /**
     * Clearing the flag is what lets later listBanners calls be served from memory. The list
     * reference is kept as given.
     */
    private void cacheBanners(List<BannerAndQuickEnterInfo> infoList){
        bannerList = infoList;
        bannerDirty = false;
    }

    /**
     * Sends the list to the local source's setProvinces. It is called only after a remote success.
     */
    private void saveProvinces(List<ProvinceInfo> provinceInfoList){
        localSource.setProvinces(provinceInfoList);
    }

    private void cacheRepresentFunctions(RepresentFunctionList representFunctionList) {
        this.representFunctionList = representFunctionList;
        this.representDirty = false;
    }

    /**
     * Clearing the flag here ends the remote-first phase for provinces.
     */
    private void cacheProvinces(List<ProvinceInfo> list) {
        provinceList = list;
        provinceDirty = false;
    }

}
