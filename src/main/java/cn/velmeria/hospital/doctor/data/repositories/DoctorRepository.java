/*
 * Serves doctor data through DoctorApi by layering per-doctor memory caches over a local source
 * and a remote source. Each getter returns a memory entry when its category's stale flag is false,
 * otherwise reads the remote when stale or the local source when not, and falls back to the remote
 * if the local read fails. Remote successes are written both to memory and, through the private
 * save helpers, to the local source; local successes refill memory only. Stale flags are shared
 * per category, not per doctor, and searchDoctorItems can reset them. Service authorities, doctor
 * search and schedules go straight to the remote.
 */
package cn.velmeria.hospital.doctor.data.repositories;

import app.api.DoctorApi;
import app.api.LoadingStates;

import android.util.SparseArray;

import cn.velmeria.hospital.doctor.core.entity.consult.remote.DoctorScheduleListInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.AssistantDoctorInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorFeedBackInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorItemInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorStyleInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorVisitingItem;
import cn.velmeria.hospital.doctor.core.entity.doctor.ServiceAuthorityInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.SearchDoctorInfo;
import cn.velmeria.hospital.doctor.data.local.DoctorLocalDataSource;
import cn.velmeria.hospital.doctor.data.remote.DoctorRemoteDataSource;

import java.util.List;

import app.http.ResponseStatus;
import app.http.RequestCallback;

public class DoctorRepository implements DoctorApi {
    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed repository.
     */
    private static volatile DoctorRepository INSTANCE = null;
    private DoctorApi localSource;
    private DoctorApi remoteSource;

    /**
     * Memory caches keyed by int id. SparseArray.get returns null for an absent key, and the
     * getters treat that as a miss. Each array is created lazily on first write and set back to
     * null by the clear methods.
     */
    private SparseArray<DoctorBaseInfo> baseInfoCache;
    private SparseArray<AssistantDoctorInfo> assistantDoctorCache;
    private SparseArray<DoctorFeedBackInfo> feedBackCache;
    private SparseArray<List<DoctorVisitingItem>> visitingItemsCache;
    private SparseArray<DoctorStyleInfo> styleCache;
    private List<DoctorItemInfo> doctorItemList;
    /**
     * One flag per category, all starting true so the first request of each kind goes to the
     * remote. True sends a getter to the remote; false lets it try memory, then local storage.
     */
    private boolean baseInfoStale = true;
    private boolean assistantDoctorStale = true;
    private boolean feedBackStale = true;
    private boolean visitingItemsStale = true;
    private boolean styleStale = true;
    private boolean doctorItemListStale = true;

    private DoctorRepository(DoctorApi doctorLocalDataSource, DoctorApi doctorRemoteDataSource) {
        localSource = doctorLocalDataSource;
        remoteSource = doctorRemoteDataSource;
    }

    /**
     * The outer null check skips locking once the instance exists. The inner check stops two
     * threads that both saw null from building two repositories.
     */
    public static DoctorRepository getInstance() {
        if (INSTANCE == null) {
            synchronized (DoctorRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DoctorRepository(new DoctorLocalDataSource(), new DoctorRemoteDataSource());
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 缓存主任助理
     */
    private void cacheAssistantDoctor(AssistantDoctorInfo assistantDoctor) {
        if (assistantDoctorCache == null) {
            assistantDoctorCache = new SparseArray<>();
        }
        // A null result stores nothing but still clears the flag, so the next getAssistantDoctor
        // misses memory and reads the local source instead of the remote.
        if (assistantDoctor != null) {
            // Keyed by the result's own user id, while getAssistantDoctor looks entries up by the
            // requested doctorId.
            assistantDoctorCache.put(assistantDoctor.getUserId(), assistantDoctor);
        }
        assistantDoctorStale = false;
    }

    /**
     * 缓存专家列表
     */
    private void cacheDoctorItemList(List<DoctorItemInfo> doctorItemList) {
        // Replaces the whole list; it is not keyed by any request parameter. The flag stays true,
        // so the next listDoctorItems call still goes to the remote.
        this.doctorItemList = doctorItemList;
        this.doctorItemListStale = true;
    }

    /**
     * 缓存医生信息
     */
    private void cacheBaseInfo(DoctorBaseInfo baseInfo) {
        if (baseInfoCache == null) {
            baseInfoCache = new SparseArray<>();
        }
        if (baseInfo != null) {
            baseInfoCache.put(baseInfo.getUserId(), baseInfo);
        }
        // Same null handling as cacheAssistantDoctor: nothing is stored, yet the flag is cleared
        // and later misses go to the local source.
        baseInfoStale = false;
    }

    /**
     * 缓存医生风格
     */
    private void cacheStyle(int doctorId, DoctorStyleInfo style) {
        if (styleCache == null) {
            styleCache = new SparseArray<>();
        }
        // Stores even a null style under doctorId; the getter counts a null entry as a miss.
        styleCache.put(doctorId, style);
        // Leaves the category stale, so the next getDoctorStyle goes to the remote even for a
        // doctor just cached.
        styleStale = true;
    }

    /**
     * 缓存出诊项目
     */
    private void cacheVisitingItems(int doctorId, List<DoctorVisitingItem> items) {
        if (visitingItemsCache == null) {
            visitingItemsCache = new SparseArray<>();
        }
        visitingItemsCache.put(doctorId, items);
        // As with cacheStyle, the flag is left true and the next listVisitingItems call asks the
        // remote.
        visitingItemsStale = true;
    }

    /**
     * 缓存反馈评率
     */
    private void cacheFeedBack(int doctorId, DoctorFeedBackInfo feedBack) {
        if (feedBackCache == null) {
            feedBackCache = new SparseArray<>();
        }
        feedBackCache.put(doctorId, feedBack);
        // As with cacheStyle, the flag is left true and the next getFeedBack call asks the remote.
        feedBackStale = true;
    }

    /**
     * 标记医生信息过期
     */
    public void markBaseInfoStale() {
        // Keeps existing baseInfoCache entries but makes getDoctorBase skip them and fetch
        // remotely until a later success clears the flag.
        baseInfoStale = true;
    }


    /**
     * 清除风格缓存
     */
    public void clearStyleCache() {
        // Drops every cached style at once; the next cacheStyle call recreates the array.
        styleCache = null;
        styleStale = true;
    }

    /**
     * 清除出诊项目缓存
     */
    public void clearVisitingItemsCache() {
        visitingItemsCache = null;
        visitingItemsStale = true;
    }

    /**
     * 清除反馈评率缓存
     */
    public void clearFeedBackCache() {
        feedBackCache = null;
        feedBackStale = true;
    }

    /**
     * Persists through the local source's setter. The save helpers run only after remote
     * successes, so local storage holds the last remote answer.
     */
    private void saveAssistantDoctor(AssistantDoctorInfo assistantDoctor) {
        localSource.setAssistantDoctor(assistantDoctor);
    }

    private void saveBaseInfo(DoctorBaseInfo baseInfo) {
        localSource.setDoctorBase(baseInfo);
    }

    private void saveStyle(int doctorId, DoctorStyleInfo style) {
        localSource.setDoctorStyle(doctorId, style);
    }

    private void saveVisitingItems(int doctorId, List<DoctorVisitingItem> items) {
        localSource.setVisitingItems(doctorId, items);
    }

    private void saveFeedBack(int doctorId, DoctorFeedBackInfo feedBack) {
        localSource.setFeedBack(doctorId, feedBack);
    }

    /**
     * 从远端加载主任助理
     */
    private void fetchAssistantDoctorRemote(int doctorId, RequestCallback<AssistantDoctorInfo> cb) {
        // Caches, then saves, then notifies, so memory and local storage are filled before the
        // caller's onSuccess runs. Errors pass through without touching the cache or the flag.
        remoteSource.getAssistantDoctor(doctorId, new RequestCallback<AssistantDoctorInfo>() {
            @Override
            public void onSuccess(AssistantDoctorInfo result, ResponseStatus status) {
                cacheAssistantDoctor(result);
                saveAssistantDoctor(result);
                cb.onSuccess(result, status);
            }

            @Override
            public void onError(ResponseStatus status) {
                cb.onError(status);
            }

            @Override
            public void onFinish() {
                cb.onFinish();
            }
        });
    }

    @Override
    public void getAssistantDoctor(int doctorId, RequestCallback<AssistantDoctorInfo> cb) {
        // A memory hit needs an existing array, a non-null entry for doctorId and a false flag.
        // The value is delivered synchronously with a new ResponseStatus, and onFinish follows at
        // once.
        if (assistantDoctorCache != null && assistantDoctorCache.get(doctorId) != null && !assistantDoctorStale) {
            cb.onSuccess(assistantDoctorCache.get(doctorId), new ResponseStatus());
            cb.onFinish();
            return;
        }
        // Example: the first call sees the flag true and asks the remote. After a remote success
        // the flag is false, so a later miss for another doctorId reads the local source first.
        if (assistantDoctorStale) {
            fetchAssistantDoctorRemote(doctorId, cb);
        } else {
            localSource.getAssistantDoctor(doctorId, new RequestCallback<AssistantDoctorInfo>() {
                @Override
                public void onSuccess(AssistantDoctorInfo result, ResponseStatus status) {
                    cacheAssistantDoctor(result);
                    cb.onSuccess(result, status);
                }

                @Override
                public void onError(ResponseStatus status) {
                    // A local failure retries against the remote with the same caller callback, so
                    // the caller sees onError only when the remote fails too.
                    fetchAssistantDoctorRemote(doctorId, cb);
                }

                @Override
                public void onFinish() {
                    cb.onFinish();
                }
            });
        }
    }

    /**
     * 从远端加载医生信息
     */
    private void fetchBaseInfoRemote(int doctorId, RequestCallback<DoctorBaseInfo> cb) {
        remoteSource.getDoctorBase(doctorId, new RequestCallback<DoctorBaseInfo>() {
            @Override
            public void onSuccess(DoctorBaseInfo result, ResponseStatus status) {
                cacheBaseInfo(result);
                saveBaseInfo(result);
                cb.onSuccess(result, status);
            }

            @Override
            public void onError(ResponseStatus status) {
                cb.onError(status);
            }

            @Override
            public void onFinish() {
                cb.onFinish();
            }
        });
    }

    @Override
    public void getDoctorBase(int doctorId, RequestCallback<DoctorBaseInfo> cb) {
        // Same memory, then remote or local, order as getAssistantDoctor; markBaseInfoStale forces
        // the remote branch below.
        if (baseInfoCache != null && baseInfoCache.get(doctorId) != null && !baseInfoStale) {
            cb.onSuccess(baseInfoCache.get(doctorId), new ResponseStatus());
            cb.onFinish();
            return;
        }
        if (baseInfoStale) {
            fetchBaseInfoRemote(doctorId, cb);
        } else {
            localSource.getDoctorBase(doctorId, new RequestCallback<DoctorBaseInfo>() {
                @Override
                public void onSuccess(DoctorBaseInfo result, ResponseStatus status) {
                    cacheBaseInfo(result);
                    cb.onSuccess(result, status);
                }

                @Override
                public void onError(ResponseStatus status) {
                    // A local failure retries against the remote with the same callback, as in
                    // getAssistantDoctor.
                    fetchBaseInfoRemote(doctorId, cb);
                }

                @Override
                public void onFinish() {
                    cb.onFinish();
                }
            });
        }
    }

    @Override
    public void getDoctorStyle(int doctorId, RequestCallback<DoctorStyleInfo> cb) {
        // Same lookup order as getDoctorBase, but memory entries are keyed by the requested
        // doctorId rather than by the result.
        if (styleCache != null && styleCache.get(doctorId) != null && !styleStale) {
            cb.onSuccess(styleCache.get(doctorId), new ResponseStatus());
            cb.onFinish();
            return;
        }
        if (styleStale) {
            fetchStyleRemote(doctorId, cb);
        } else {
            localSource.getDoctorStyle(doctorId, new RequestCallback<DoctorStyleInfo>() {
                @Override
                public void onSuccess(DoctorStyleInfo result, ResponseStatus status) {
                    cacheStyle(doctorId, result);
                    cb.onSuccess(result, status);
                }

                @Override
                public void onError(ResponseStatus status) {
                    fetchStyleRemote(doctorId, cb);
                }

                @Override
                public void onFinish() {
                    cb.onFinish();
                }
            });
        }

    }

    /**
     * 从远端加载医生风格
     */
    private void fetchStyleRemote(int doctorId, RequestCallback<DoctorStyleInfo> cb) {
        // Caches and saves under the requested doctorId, so a null result is stored too and read
        // back as a miss.
        remoteSource.getDoctorStyle(doctorId, new RequestCallback<DoctorStyleInfo>() {
            @Override
            public void onSuccess(DoctorStyleInfo result, ResponseStatus status) {
                cacheStyle(doctorId, result);
                saveStyle(doctorId, result);
                cb.onSuccess(result, status);
            }

            @Override
            public void onError(ResponseStatus status) {
                cb.onError(status);
            }

            @Override
            public void onFinish() {
                cb.onFinish();
            }
        });
    }

    @Override
    public void listVisitingItems(int doctorId, RequestCallback<List<DoctorVisitingItem>> cb) {
        // A cached empty list counts as a hit; only a null entry is a miss.
        if (visitingItemsCache != null && visitingItemsCache.get(doctorId) != null && !visitingItemsStale) {
            cb.onSuccess(visitingItemsCache.get(doctorId), new ResponseStatus());
            cb.onFinish();
            return;
        }
        if (visitingItemsStale) {
            fetchVisitingItemsRemote(doctorId, cb);
        } else {
            localSource.listVisitingItems(doctorId, new RequestCallback<List<DoctorVisitingItem>>() {
                @Override
                public void onSuccess(List<DoctorVisitingItem> result, ResponseStatus status) {
                    cacheVisitingItems(doctorId, result);
                    cb.onSuccess(result, status);
                }

                @Override
                public void onError(ResponseStatus status) {
                    // A local failure falls back to the remote with the caller's callback.
                    fetchVisitingItemsRemote(doctorId, cb);
                }

                @Override
                public void onFinish() {
                    cb.onFinish();
                }
            });
        }
    }

    /**
     * 获取远端医生出诊项目
     */
    private void fetchVisitingItemsRemote(int doctorId, RequestCallback<List<DoctorVisitingItem>> cb) {
        // Remote success fills memory and local storage under doctorId before the caller is told.
        remoteSource.listVisitingItems(doctorId, new RequestCallback<List<DoctorVisitingItem>>() {
            @Override
            public void onSuccess(List<DoctorVisitingItem> result, ResponseStatus status) {
                cacheVisitingItems(doctorId, result);
                saveVisitingItems(doctorId, result);
                cb.onSuccess(result, status);
            }

            @Override
            public void onError(ResponseStatus status) {
                cb.onError(status);
            }

            @Override
            public void onFinish() {
                cb.onFinish();
            }
        });
    }

    @Override
    public void getFeedBack(int doctorId, RequestCallback<DoctorFeedBackInfo> cb) {
        // Same flow as the other per-doctor getters, keyed by the requested doctorId.
        if (feedBackCache != null && feedBackCache.get(doctorId) != null && !feedBackStale) {
            cb.onSuccess(feedBackCache.get(doctorId), new ResponseStatus());
            cb.onFinish();
            return;
        }
        if (feedBackStale) {
            fetchFeedBackRemote(doctorId, cb);
        } else {
            localSource.getFeedBack(doctorId, new RequestCallback<DoctorFeedBackInfo>() {
                @Override
                public void onSuccess(DoctorFeedBackInfo result, ResponseStatus status) {
                    cacheFeedBack(doctorId, result);
                    cb.onSuccess(result, status);
                }

                @Override
                public void onError(ResponseStatus status) {
                    fetchFeedBackRemote(doctorId, cb);
                }

                @Override
                public void onFinish() {
                    cb.onFinish();
                }
            });
        }
    }

    /**
     * 从远端加载反馈评率
     */
    private void fetchFeedBackRemote(int doctorId, RequestCallback<DoctorFeedBackInfo> cb) {
        // Remote success is cached and saved under doctorId before onSuccess reaches the caller;
        // errors are forwarded unchanged.
        remoteSource.getFeedBack(doctorId, new RequestCallback<DoctorFeedBackInfo>() {
            @Override
            public void onSuccess(DoctorFeedBackInfo result, ResponseStatus status) {
                cacheFeedBack(doctorId, result);
                saveFeedBack(doctorId, result);
                cb.onSuccess(result, status);
            }

            @Override
            public void onError(ResponseStatus status) {
                cb.onError(status);
            }

            @Override
            public void onFinish() {
                cb.onFinish();
            }
        });
    }

    @Override
    public ResponseStatus getDataState() {
        // Status built by LoadingStates for this repository; listDoctorItems passes it to the
        // caller on a memory hit.
        return LoadingStates.loadingStateIdle(this);
    }

    @Override
    public ResponseStatus getRefreshState() {
        return LoadingStates.loadingStateCancelled(this);
    }

    @Override
    public void listDoctorItems(int type, int authorizeUserId, int lastVisitingItemId, RequestCallback<List<DoctorItemInfo>> cb) {
        // When the flag is false, the cached list is returned for any type, authorizeUserId or
        // lastVisitingItemId.
        if (doctorItemList != null && !doctorItemListStale) {
            cb.onSuccess(doctorItemList, getDataState());
            cb.onFinish();
            return;
        }

        // Remote results go to memory only, never to the local source.
        remoteSource.listDoctorItems(type, authorizeUserId, lastVisitingItemId, new RequestCallback<List<DoctorItemInfo>>() {
            @Override
            public void onSuccess(List<DoctorItemInfo> result, ResponseStatus status) {
                cacheDoctorItemList(result);
                cb.onSuccess(result, status);
            }

            @Override
            public void onError(ResponseStatus status) {
                cb.onError(status);
            }

            @Override
            public void onFinish() {
                cb.onFinish();
            }
        });
    }

    @Override
    public void listServiceAuthorities(int doctorId, RequestCallback<List<ServiceAuthorityInfo>> cb) {
        // No caching: each call reaches the remote with the caller's callback.
        remoteSource.listServiceAuthorities(doctorId, cb);
    }

    @Override
    public void searchDoctorItems(String sortType, String departmentCode, List<String> provinceCodes, List<String> hospitalLevels, int priceStart, int priceEnd, int orderType, List<String> doctorTitles, int goodAtDiseaseId, int isOnline, int serviceAuthorityId, int page, RequestCallback<List<DoctorItemInfo>> cb) {
        // When isOnline is 0, base info is marked stale and the style, visiting-item and feedback
        // caches are dropped before the search is sent, so per-doctor reads that follow come from
        // the remote.
        if (isOnline == 0) {
            markBaseInfoStale();
            clearStyleCache();
            clearVisitingItemsCache();
            clearFeedBackCache();
        }
        remoteSource.searchDoctorItems(sortType, departmentCode, provinceCodes, hospitalLevels, priceStart, priceEnd, orderType, doctorTitles, goodAtDiseaseId, isOnline, serviceAuthorityId, page, cb);
    }

    @Override
    public void searchDoctors(String keyword, RequestCallback<List<SearchDoctorInfo>> cb) {
        remoteSource.searchDoctors(keyword, cb);
    }

    /**
     * The public setters store nothing here; writes reach the local source only through the
     * private save helpers after remote fetches.
     */
    @Override
    public void setDoctorBase(DoctorBaseInfo baseInfo) {

    }

    @Override
    public void setAssistantDoctor(AssistantDoctorInfo assistantDoctor) {

    }

    @Override
    public void setFeedBack(int doctorId, DoctorFeedBackInfo feedBackInfo) {

    }

    @Override
    public void setVisitingItems(int doctorId, List<DoctorVisitingItem> items) {

    }

    @Override
    public void setDoctorStyle(int doctorId, DoctorStyleInfo doctorStyle) {

    }

    @Override
    public void getDoctorSchedule(int doctorId, int year, int month, int day, RequestCallback<DoctorScheduleListInfo> cb) {
        // Passed to the remote unchanged; schedules are never cached.
        remoteSource.getDoctorSchedule(doctorId,year,month,day,cb);
    }
}
