/*
 * Serves prescription-related requests for the doctor app through one shared instance that sits in
 * front of a remote source and a local source, both typed as PrescriptionApi. Most calls hand the
 * caller's callback straight to the remote source. Four lookups (prescribing doctor, pre-inquiry
 * patient, check details and project details) take a tiered path. They try an in-memory map first,
 * then the local source, then the remote source. Each remote result is written to the map and to
 * the local source before the caller hears of it. A per-map dirty flag picks the tier, and duty
 * visit plans listed remotely are kept in a SparseArray so getDutyVisitPlant can answer with no
 * request.
 */
package cn.velmeria.hospital.doctor.data.repositories;

import app.api.LoadingStates;
import app.api.PrescriptionApi;

import android.util.SparseArray;

import app.http.RequestCallback;
import app.http.ResponseStatus;

import cn.velmeria.hospital.doctor.core.entity.InquiryDetailsInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyVisitPlantItem;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyVisitPlantTempItem;
import cn.velmeria.hospital.doctor.core.entity.prescription.AddPrescriptionDetailsRebackInfo;
import cn.velmeria.hospital.doctor.core.entity.prescription.AuditPreProjectItem;
import cn.velmeria.hospital.doctor.core.entity.prescription.ClinicalDiagnosisItem;
import cn.velmeria.hospital.doctor.core.entity.prescription.ElectronicSignState;
import cn.velmeria.hospital.doctor.core.entity.prescription.FDDVerifyResult;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreApproveDoctorInfo;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreCheckDetails;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreDoctorPictureListInfo;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreInquiryPatientInfo;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreMedicineItem;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreProjectAppIdInfo;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreProjectDetail;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreProjectItem;
import cn.velmeria.hospital.doctor.core.entity.prescription.PrescriptionApproveState;
import cn.velmeria.hospital.doctor.core.entity.prescription.PrescriptionDetails;
import cn.velmeria.hospital.doctor.core.entity.prescription.PrescriptionDoctor;
import cn.velmeria.hospital.doctor.core.entity.prescription.PrescriptionOrderState;
import cn.velmeria.hospital.doctor.core.entity.prescription.UseWayAndFrequency;
import cn.velmeria.hospital.doctor.data.local.PrescriptionLocalDataSource;
import cn.velmeria.hospital.doctor.data.remote.PrescriptionRemoteDataSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Obtained only through getInstance, because the constructor is private. The two data sources are
 * therefore fixed when the single instance is first built.
 */
public class PrescriptionRepository implements PrescriptionApi {

    /**
     * Declared volatile so that the unlocked read in getInstance sees a fully constructed object
     * once another thread has published it.
     */
    private static volatile PrescriptionRepository instance;

    private PrescriptionApi remoteDataSource;

    private PrescriptionApi localDataSource;

    /**
     * Prescribing doctors keyed by doctor id. It is created lazily by putDoctorCache, so it stays
     * null until the first result is stored.
     */
    private Map<String, PrescriptionDoctor> doctorCache;

    /**
     * Starts false, so the first doctor lookup tries the local source. putDoctorCache sets it to
     * true on every store, and from then on lookups skip the memory and local tiers and call the
     * remote source.
     */
    private boolean doctorCacheDirty;

    /**
     * Pre-inquiry patient info keyed by rchid. It is created lazily by putPatientInfoCache, so it
     * stays null until the first store.
     */
    private Map<String, PreInquiryPatientInfo> patientInfoCache;

    /**
     * Starts false, so the first patient lookup tries the local source. Each putPatientInfoCache
     * sets it to true, which sends later lookups to the remote source.
     */
    private boolean patientInfoCacheDirty;

    /**
     * Starts true, so project-detail lookups go to the remote source from the first call. This
     * class only ever sets it to true.
     */
    private boolean projectDetailCacheDirty = true;

    /**
     * Project details keyed by item id. It is created lazily by putProjectDetailCache.
     */
    private Map<String, PreProjectDetail> projectDetailCache;

    /**
     * Check details keyed by rchId, not by user id. It is created lazily by putCheckDetailsCache.
     */
    private Map<String, PreCheckDetails> checkDetailsCache;

    /**
     * Starts true, so check-detail lookups go to the remote source from the first call. This class
     * only ever sets it to true.
     */
    private boolean checkDetailsCacheDirty = true;

    /**
     * Duty visit plans keyed by their int template id, filled by cacheDutyVisitPlants and read by
     * getDutyVisitPlant. Entries are only added or replaced, never removed.
     */
    private SparseArray<DCDutyVisitPlantItem> dutyVisitPlantCache;


    /**
     * The local source comes first and the remote second. getInstance passes them in that order.
     */
    private PrescriptionRepository(PrescriptionApi localDataSource, PrescriptionApi remoteDataSource) {
        this.localDataSource = localDataSource;
        this.remoteDataSource = remoteDataSource;
    }

    /**
     * Double-checked locking. The outer check skips the lock once the instance exists. The inner
     * check stops two threads that both saw null from each building an instance.
     */
    public static PrescriptionRepository getInstance() {
        if (instance == null) {
            synchronized (PrescriptionRepository.class) {
                if (instance == null) {
                    instance = new PrescriptionRepository(new PrescriptionLocalDataSource(), new PrescriptionRemoteDataSource());
                }
            }
        }
        return instance;
    }

    /**
     * Like the other pass-through methods below, this hands the caller's callback to the remote
     * source unwrapped, so results, status and onFinish reach the caller exactly as the remote
     * source delivers them.
     */
    @Override
    public void listTemplatesByText(String rpId, final RequestCallback<List<DCDutyVisitPlantTempItem>> callback) {
        remoteDataSource.listTemplatesByText(rpId, callback);
    }

    @Override
    public void setPreDoctorPictures(int doctorId, List<PreDoctorPictureListInfo> preDoctorPictures, final RequestCallback<Void> callback) {
        remoteDataSource.setPreDoctorPictures(doctorId, preDoctorPictures, callback);
    }

    @Override
    public void getElectronicSignState(final RequestCallback<ElectronicSignState> callback) {
        remoteDataSource.getElectronicSignState(callback);
    }

    // Served only from plans cached by listDutyVisitPlans.
    public void getDutyVisitPlant(int tempId, RequestCallback<DCDutyVisitPlantItem> callback) {
        // SparseArray.get returns null for a key that was never stored. For example, after a list
        // returned tempIds 3 and 7, a request for tempId 5 takes the error branch and reports the
        // refresh state.
        if (dutyVisitPlantCache != null && dutyVisitPlantCache.get(tempId) != null) {
            callback.onSuccess(dutyVisitPlantCache.get(tempId), getDataState());
        } else {
            callback.onError(getRefreshState());
        }
        // Reached after either branch, so the caller gets onFinish synchronously, before this
        // method returns.
        callback.onFinish();
    }

    @Override
    public void listDutyVisitPlans(String doctorId, String disease, final RequestCallback<List<DCDutyVisitPlantItem>> callback) {
        // Wraps the caller's callback so that a successful list is cached before the caller sees
        // it. Errors and onFinish pass through untouched.
        remoteDataSource.listDutyVisitPlans(doctorId, disease, new RequestCallback<List<DCDutyVisitPlantItem>>() {
            @Override
            public void onSuccess(List<DCDutyVisitPlantItem> result, ResponseStatus status) {
                // A null list is not cached, since iterating it would throw, but the caller still
                // receives onSuccess with null.
                if (result != null) {
                    cacheDutyVisitPlants(result);
                }
                callback.onSuccess(result, status);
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
     * Merges rather than replaces. A later list overwrites plans that share a tempId and leaves
     * plans from earlier lists in place, so getDutyVisitPlant can still find plans the latest list
     * omitted.
     */
    private void cacheDutyVisitPlants(List<DCDutyVisitPlantItem> dCDutyVisitPlantItems) {
        if (dutyVisitPlantCache == null) {
            dutyVisitPlantCache = new SparseArray<>();
        }
        for (DCDutyVisitPlantItem item : dCDutyVisitPlantItems) {
            dutyVisitPlantCache.put(item.getTempId(), item);
        }
    }

    @Override
    public void addPrescriptionDetails(String openId, PrescriptionDetails details, RequestCallback<AddPrescriptionDetailsRebackInfo> callback) {
        remoteDataSource.addPrescriptionDetails(openId, details, callback);
    }

    @Override
    public void listPrescriptionDetails(String inquiryId, final RequestCallback<List<PrescriptionDetails>> callback) {
        remoteDataSource.listPrescriptionDetails(inquiryId, callback);
    }

    @Override
    public void getFddVerifyByCode(int accountType, String returnUrl, final RequestCallback<FDDVerifyResult> callback) {
        remoteDataSource.getFddVerifyByCode(accountType, returnUrl, callback);
    }

    @Override
    public void getUseWayAndFrequency(String itemId, final RequestCallback<UseWayAndFrequency> callback) {
        remoteDataSource.getUseWayAndFrequency(itemId, callback);
    }

    @Override
    public void listPreProjects(int deptId, final RequestCallback<List<PreProjectItem>> callback) {
        remoteDataSource.listPreProjects(deptId, callback);
    }

    @Override
    public void updatePrescriptionState(String rpId, String openId, int type, int state, String stateDesc,
                                        final RequestCallback<PrescriptionOrderState> callback) {
        remoteDataSource.updatePrescriptionState(rpId, openId, type, state, stateDesc, callback);
    }

    @Override
    public void listAuditProjects(int pageIndex, int pageSize, int type, String channelNo,
                                  final RequestCallback<List<AuditPreProjectItem>> callback) {
        remoteDataSource.listAuditProjects(pageIndex, pageSize, type, channelNo, callback);
    }

    @Override
    public void submitPrescription(String openId, String itemId, final RequestCallback<Void> callback) {
        remoteDataSource.submitPrescription(openId, itemId, callback);
    }

    @Override
    public void getApproveState(final RequestCallback<PrescriptionApproveState> callback) {
        remoteDataSource.getApproveState(callback);
    }

    @Override
    public void getPrescriptionNumber(String openId, String rpNo, int type, String returnUrl, final RequestCallback<String> callback) {
        remoteDataSource.getPrescriptionNumber(openId, rpNo, type, returnUrl, callback);
    }

    @Override
    public void getPreAuditCount(final RequestCallback<Integer> callback) {
        remoteDataSource.getPreAuditCount(callback);
    }

    @Override
    public void listClinicalDiagnoses(String openId, String itemId, String disease, final RequestCallback<List<ClinicalDiagnosisItem>> callback) {
        remoteDataSource.listClinicalDiagnoses(openId, itemId, disease, callback);
    }

    @Override
    public void getPreProjectAppId(String itemId, String channelNo, final RequestCallback<PreProjectAppIdInfo> callback) {
        remoteDataSource.getPreProjectAppId(itemId, channelNo, callback);
    }

    @Override
    public void getInquiryDetails(String inquiryId, final RequestCallback<InquiryDetailsInfo> callback) {
        remoteDataSource.getInquiryDetails(inquiryId, callback);

    }

    @Override
    public void getPrescriptionToken(final RequestCallback<String> callback) {
        remoteDataSource.getPrescriptionToken(callback);
    }

    @Override
    public void getPreApproveDoctor(int doctorId, final RequestCallback<PreApproveDoctorInfo> callback) {
        remoteDataSource.getPreApproveDoctor(doctorId, callback);
    }

    @Override
    public void getPrescriptionText(String appId, final RequestCallback<String> callback) {
        remoteDataSource.getPrescriptionText(appId, callback);
    }

    @Override
    public void getPrescriptionOrderState(String openId, int orderId, int type, int state,
                                          int reason, final RequestCallback<PrescriptionOrderState> callback) {
        remoteDataSource.getPrescriptionOrderState(openId, orderId, type, state, reason, callback);
    }

    // Memory cache first; when the dirty flag is set go to the remote source, otherwise try the local source and fall back to remote.
    @Override
    public void getPreCheckDetails(String userId, String rchId, final RequestCallback<PreCheckDetails> callback) {
        // A memory hit needs the key present and the flag clear. containsKey is true even for a
        // stored null, so a cached null is delivered as a success with the data state.
        if (checkDetailsCache != null && checkDetailsCache.containsKey(rchId) && !checkDetailsCacheDirty) {
            callback.onSuccess(checkDetailsCache.get(rchId), getDataState());
            callback.onFinish();
        } else {
            // With the flag set, the memory and local tiers are skipped and the remote source is
            // asked.
            if (checkDetailsCacheDirty) {
                fetchAndCacheCheckDetails(userId, rchId, callback);

            } else {
                // The local result goes through putCheckDetailsCache, which also sets the dirty
                // flag, so the next lookup for any rchId goes to the remote source.
                localDataSource.getPreCheckDetails(userId, rchId, new RequestCallback<PreCheckDetails>() {
                    @Override
                    public void onSuccess(PreCheckDetails result, ResponseStatus status) {
                        putCheckDetailsCache(rchId, result);
                        callback.onSuccess(result, status);
                    }

                    @Override
                    public void onError(ResponseStatus status) {
                        // A local failure falls back to the remote source, which fills both the
                        // memory map and the local store on success.
                        fetchAndCacheCheckDetails(userId, rchId, callback);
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
    public void setPreCheckDetails(String userId, PreCheckDetails preCheckDetails) {
    }

    @Override
    public void getFddVerifyResult(String returnUrl, final RequestCallback<FDDVerifyResult> callback) {
        remoteDataSource.getFddVerifyResult(returnUrl, callback);
    }

    @Override
    public void listPreMedicines(String openId, String itemId, String diseaseId, final RequestCallback<List<PreMedicineItem>> callback) {
        remoteDataSource.listPreMedicines(openId, itemId, diseaseId, callback);
    }

    @Override
    public void getPreCount(final RequestCallback<Integer> callback) {
        remoteDataSource.getPreCount(callback);
    }

    @Override
    public void getPrescriptionDoctor(String userId, String doctorId, final RequestCallback<PrescriptionDoctor> callback) {
        // Same tiering as getPreCheckDetails, keyed by doctorId. userId is only forwarded to the
        // data sources.
        if (doctorCache != null && doctorCache.containsKey(doctorId) && !doctorCacheDirty) {
            callback.onSuccess(doctorCache.get(doctorId), getDataState());
            callback.onFinish();
        } else {
            if (doctorCacheDirty) {
                fetchAndCacheDoctor(userId, doctorId, callback);
            } else {
                localDataSource.getPrescriptionDoctor(userId, doctorId, new RequestCallback<PrescriptionDoctor>() {
                    @Override
                    public void onSuccess(PrescriptionDoctor result, ResponseStatus status) {
                        // Storing also sets doctorCacheDirty, so the next doctor lookup for any id
                        // goes to the remote source.
                        putDoctorCache(doctorId, result);
                        callback.onSuccess(result, status);
                    }

                    // Kept per lookup, because a new anonymous callback is created for each call
                    // that reaches the local source.
                    private boolean fellBackToRemote;

                    @Override
                    public void onError(ResponseStatus status) {
                        // Set before the remote call starts, so a local onFinish that arrives
                        // afterward is held back and the caller gets onFinish only once, from the
                        // remote path.
                        fellBackToRemote = true;
                        fetchAndCacheDoctor(userId, doctorId, callback);
                    }

                    @Override
                    public void onFinish() {
                        // After a fallback, the remote call delivers the caller's onFinish.
                        if (!fellBackToRemote) {
                            callback.onFinish();
                        }
                    }
                });
            }
        }
    }

    /**
     * The parameter is named userId, but every caller in this class passes the doctor id, so the
     * map is keyed by doctor.
     */
    private void putDoctorCache(String userId, PrescriptionDoctor info) {
        if (doctorCache == null) {
            doctorCache = new HashMap<>();
        }
        doctorCache.put(userId, info);
        doctorCacheDirty = true;
    }

    /**
     * The remote result is stored in memory first, then in the local source, and only then passed
     * to the caller with the remote status. An error goes to the caller with nothing cached.
     */
    private void fetchAndCacheDoctor(final String userId, final String doctorId, final RequestCallback<PrescriptionDoctor> callback) {
        remoteDataSource.getPrescriptionDoctor(userId, doctorId, new RequestCallback<PrescriptionDoctor>() {
            @Override
            public void onSuccess(PrescriptionDoctor result, ResponseStatus status) {
                putDoctorCache(doctorId, result);
                saveDoctorLocally(doctorId, result);
                callback.onSuccess(result, status);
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
     * Writes through the local source so that a later lookup with the dirty flag clear can be
     * answered without the remote source.
     */
    private void saveDoctorLocally(String userId, PrescriptionDoctor info) {
        localDataSource.setPrescriptionDoctor(userId, info);
    }


    @Override
    public void setPrescriptionDoctor(String userId, PrescriptionDoctor doctor) {
    }


    @Override
    public void getPreInquiryPatient(String rchid, final RequestCallback<PreInquiryPatientInfo> callback) {
        // Same tiering as the doctor lookup, keyed by rchid. A cached null counts as a hit because
        // containsKey is used.
        if (patientInfoCache != null && patientInfoCache.containsKey(rchid) && !patientInfoCacheDirty) {
            callback.onSuccess(patientInfoCache.get(rchid), getDataState());
            callback.onFinish();
        } else {
            if (patientInfoCacheDirty) {
                fetchAndCachePatientInfo(rchid, callback);
            } else {
                localDataSource.getPreInquiryPatient(rchid, new RequestCallback<PreInquiryPatientInfo>() {
                    @Override
                    public void onSuccess(PreInquiryPatientInfo result, ResponseStatus status) {
                        // Storing sets patientInfoCacheDirty, which routes the next patient lookup
                        // to the remote source.
                        putPatientInfoCache(rchid, result);
                        callback.onSuccess(result, status);
                    }

                    @Override
                    public void onError(ResponseStatus status) {
                        fetchAndCachePatientInfo(rchid, callback);
                    }

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }
                });
            }
        }
    }

    /**
     * Creates the map on first use. Every store marks it dirty, whether the value came from the
     * local or the remote source.
     */
    private void putPatientInfoCache(String rchid, PreInquiryPatientInfo info) {
        if (patientInfoCache == null) {
            patientInfoCache = new HashMap<>();
        }
        patientInfoCache.put(rchid, info);
        patientInfoCacheDirty = true;
    }

    /**
     * On success the result is stored in memory, then written to the local source, then delivered
     * with the remote status. On error it is passed on with nothing stored.
     */
    private void fetchAndCachePatientInfo(final String rchid, final RequestCallback<PreInquiryPatientInfo> callback) {
        remoteDataSource.getPreInquiryPatient(rchid, new RequestCallback<PreInquiryPatientInfo>() {
            @Override
            public void onSuccess(PreInquiryPatientInfo result, ResponseStatus status) {
                putPatientInfoCache(rchid, result);
                savePatientInfoLocally(rchid, result);
                callback.onSuccess(result, status);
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

    private void savePatientInfoLocally(String rchid, PreInquiryPatientInfo info) {
        localDataSource.setPreInquiryPatient(rchid, info);
    }


    @Override
    public void setPreInquiryPatient(String rchid, PreInquiryPatientInfo patientInfo) {
    }

    @Override
    public void getPreProjectDetail(String userId, String itemId, final RequestCallback<PreProjectDetail> callback) {
        // Unlike the other three maps, this tests get != null rather than containsKey, so a stored
        // null counts as a miss and triggers a fresh load.
        if (projectDetailCache != null && projectDetailCache.get(itemId) != null && !projectDetailCacheDirty) {
            callback.onSuccess(projectDetailCache.get(itemId), getDataState());
            callback.onFinish();
        } else {
            if (projectDetailCacheDirty) {
                fetchAndCacheProjectDetail(userId, itemId, callback);
            } else {
                localDataSource.getPreProjectDetail(userId, itemId, new RequestCallback<PreProjectDetail>() {
                    @Override
                    public void onSuccess(PreProjectDetail result, ResponseStatus status) {
                        putProjectDetailCache(itemId, result);
                        callback.onSuccess(result, status);
                    }

                    @Override
                    public void onError(ResponseStatus status) {
                        // A local failure falls back to the remote source, which caches the result
                        // in both tiers.
                        fetchAndCacheProjectDetail(userId, itemId, callback);
                    }

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }
                });
            }
        }
    }

    /**
     * The parameter is named userId, but both callers pass rchId, matching the key that
     * getPreCheckDetails looks up.
     */
    private void putCheckDetailsCache(String userId, PreCheckDetails preCheckDetails) {
        if (checkDetailsCache == null) {
            checkDetailsCache = new HashMap<>();
        }
        checkDetailsCache.put(userId, preCheckDetails);
        checkDetailsCacheDirty = true;
    }

    /**
     * userId is only forwarded to the remote source. Both the memory map and the local store are
     * keyed by rchId.
     */
    private void fetchAndCacheCheckDetails(String userId, final String rchId, final RequestCallback<PreCheckDetails> callback) {
        remoteDataSource.getPreCheckDetails(userId, rchId, new RequestCallback<PreCheckDetails>() {
            @Override
            public void onSuccess(PreCheckDetails result, ResponseStatus status) {
                putCheckDetailsCache(rchId, result);
                saveCheckDetailsLocally(rchId, result);
                callback.onSuccess(result, status);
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
     * Passes rchId as the first argument of setPreCheckDetails, so the local store is keyed the
     * same way as the memory map.
     */
    private void saveCheckDetailsLocally(String rchId, PreCheckDetails result) {
        localDataSource.setPreCheckDetails(rchId, result);
    }

    /**
     * Creates the map lazily and sets the dirty flag on every store, the same as the other put
     * helpers.
     */
    private void putProjectDetailCache(String itemId, PreProjectDetail result) {
        if (projectDetailCache == null) {
            projectDetailCache = new HashMap<>();
        }
        projectDetailCache.put(itemId, result);
        projectDetailCacheDirty = true;
    }

    /**
     * userId is forwarded only to the remote call. The result is cached under itemId in memory and
     * in the local source before the caller is told.
     */
    private void fetchAndCacheProjectDetail(String userId, final String itemId, final RequestCallback<PreProjectDetail> callback) {
        remoteDataSource.getPreProjectDetail(userId, itemId, new RequestCallback<PreProjectDetail>() {
            @Override
            public void onSuccess(PreProjectDetail result, ResponseStatus status) {
                putProjectDetailCache(itemId, result);
                saveProjectDetailLocally(itemId, result);
                callback.onSuccess(result, status);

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

    private void saveProjectDetailLocally(String itemId, PreProjectDetail result) {
        localDataSource.setPreProjectDetail(itemId, result);
    }


    @Override
    public void setPreProjectDetail(String userId, PreProjectDetail preProjectDetail) {
    }

    /**
     * The status handed to callers when a result comes straight from a memory cache or the
     * duty-plan cache.
     */
    @Override
    public ResponseStatus getDataState() {
        return LoadingStates.loadingStateIdle(this);
    }

    /**
     * The status reported by getDutyVisitPlant when the requested plan is not cached.
     */
    @Override
    public ResponseStatus getRefreshState() {
        return LoadingStates.loadingStateCancelled(this);
    }


}
