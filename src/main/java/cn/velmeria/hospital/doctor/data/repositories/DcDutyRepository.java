/*
 * Serves the duty-clinic API through one shared instance that wraps a local and a remote
 * DutyClinicApi. Most calls pass the caller's callback straight to the remote source. Order
 * details are cached in memory and copied to the local source. A single stale flag decides whether
 * a request is answered from the cache, from the local source or from the remote source. Patient
 * lists, disease lists and visit plans fetched remotely are copied into int-keyed SparseArray
 * caches. The synchronous getDiseaseItem, getPatientItem and getVisitPlantItem read only those
 * caches, so a list call must succeed before its item lookup can find anything.
 */
package cn.velmeria.hospital.doctor.data.repositories;

import app.api.DutyClinicApi;
import app.api.LoadingStates;

import android.util.SparseArray;

import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCAdviceEditorInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCCureTimeInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDrugInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyDifficultProblemsInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyPatientDiseaseItemInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyPatientItemInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyPrognoteDataInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyRoomPatientItem;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyRoomPatientMedical;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyScreeningPatientItemInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyVisitPlantItem;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyVisitPlantTempItem;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCFollowUpTemplateInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCInspectInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCListInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCMedicalInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCOrderDetailInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCProjectDetailsInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCProjectDoctorListInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCReferralDetailInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCReturnVisitInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCSuggestionDetailInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.OutpatientReferralCallbackInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.OutpatientReferralInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.ELRCaseInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.ELRItemDutyInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.ELRMaterialTempInfo;
import cn.velmeria.hospital.doctor.data.local.DcDutyLocalDataSource;
import cn.velmeria.hospital.doctor.data.remote.DcDutyRemoteDataSource;

import java.util.List;

import app.http.LegacyCallback;
import app.http.RequestCallback;
import app.http.ResponseStatus;

/**
 * Implements the same DutyClinicApi as its two sources, so callers can use it in place of either
 * one.
 */
public class DcDutyRepository implements DutyClinicApi {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed repository.
     */
    private static volatile DcDutyRepository instance;

    private DutyClinicApi localDataSource;
    private DutyClinicApi remoteDataSource;

    /**
     * Order details keyed by orderId. The map is created on the first put and never cleared, so
     * entries live as long as the singleton.
     */
    private SparseArray<DCOrderDetailInfo> orderDetailCache;
    /**
     * This cache and the two below are filled only from remote list results, keyed by each item's
     * record id, medical id and temp id respectively.
     */
    private SparseArray<DCDutyPatientDiseaseItemInfo> diseaseItemCache;
    private SparseArray<DCDutyPatientItemInfo> patientItemCache;
    private SparseArray<DCDutyVisitPlantItem> visitPlantCache;
    /**
     * One flag for the whole order cache, not one per order. It starts true, so the first
     * getOrderDetail of any id goes remote. It becomes false once any order is cached and is set
     * true again only by invalidateOrderDetailCache.
     */
    private boolean orderDetailStale = true;

    /**
     * Private, so getInstance is the only way to build the repository.
     */
    private DcDutyRepository(DutyClinicApi localDataSource, DutyClinicApi remoteDataSource) {
        this.localDataSource = localDataSource;
        this.remoteDataSource = remoteDataSource;
    }

    /**
     * The unsynchronized null check keeps later calls lock-free. The second check inside the lock
     * stops two threads that both saw null from each building a repository.
     */
    public static DcDutyRepository getInstance() {
        if (instance == null) {
            synchronized (DcDutyRepository.class) {
                if (instance == null) {
                    instance = new DcDutyRepository(new DcDutyLocalDataSource(), new DcDutyRemoteDataSource());
                }
            }
        }
        return instance;
    }

    /**
     * Putting an existing id replaces its entry. Clearing the flag here re-enables memory hits for
     * every cached id, not only this one.
     */
    private void putOrderDetailToCache(int orderId, DCOrderDetailInfo orderDetail) {
        if (orderDetailCache == null) {
            orderDetailCache = new SparseArray<>();
        }
        orderDetailCache.put(orderId, orderDetail);
        orderDetailStale = false;
    }

    /**
     * Writes a remotely fetched order into the local source through its setOrderDetail, so a later
     * local-first lookup in getOrderDetail can find it there.
     */
    private void saveOrderDetailToLocal(int orderId, DCOrderDetailInfo orderDetail) {
        localDataSource.setOrderDetail(orderId, orderDetail);
    }

    /**
     * Merges rather than replaces. A null list only creates the map, an item whose record id is
     * already present overwrites the old one, and nothing is ever removed. Items dropped from a
     * newer server list therefore stay readable.
     */
    private void putDiseaseItemsToCache(List<DCDutyPatientDiseaseItemInfo> items) {
        if (diseaseItemCache == null) {
            diseaseItemCache = new SparseArray<>();
        }
        if (items != null) {
            for (DCDutyPatientDiseaseItemInfo item : items) {
                diseaseItemCache.put(item.getRecordId(), item);
            }
        }
    }

    private void putPatientItemsToCache(List<DCDutyPatientItemInfo> items) {
        if (patientItemCache == null) {
            patientItemCache = new SparseArray<>();
        }
        if (items != null) {
            for (DCDutyPatientItemInfo item : items) {
                // listDutyPatients and listDutyPatientsByRoom both feed this one cache, so
                // getPatientItem sees patients loaded by either call.
                patientItemCache.put(item.getMedicalId(), item);
            }
        }
    }

    private void putVisitPlantItemsToCache(List<DCDutyVisitPlantItem> items) {
        if (visitPlantCache == null) {
            visitPlantCache = new SparseArray<>();
        }
        if (items != null) {
            for (DCDutyVisitPlantItem item : items) {
                // Keyed by temp id, so plans loaded by listVisitPlans for different record ids
                // share one map.
                visitPlantCache.put(item.getTempId(), item);
            }
        }
    }

    /**
     * Example with an empty cache: getOrderDetail(5) finds the flag stale and fetches remotely,
     * which caches 5 and clears the flag. A second getOrderDetail(5) is answered from memory.
     * getOrderDetail(7) then misses the cache while not stale and asks the local source first.
     * After invalidateOrderDetailCache, every id goes back to the remote source, cached or not.
     */
    @Override
    public void getOrderDetail(int orderId, final RequestCallback<DCOrderDetailInfo> callback) {
        // A hit reports getDataState instead of a server status. It calls onFinish itself because
        // no source is involved.
        if (orderDetailCache != null && orderDetailCache.get(orderId) != null && !orderDetailStale) {
            callback.onSuccess(orderDetailCache.get(orderId), getDataState());
            callback.onFinish();
        } else if (orderDetailStale) {
            fetchAndCacheOrderDetail(orderId, callback);
        } else {
            // Try the local source first and fall back to the remote one on error
            localDataSource.getOrderDetail(orderId, new RequestCallback<DCOrderDetailInfo>() {
                @Override
                public void onError(ResponseStatus status) {
                    // The local failure's status is dropped, so the caller only sees how the
                    // remote request ends.
                    fetchAndCacheOrderDetail(orderId, callback);
                }

                @Override
                public void onSuccess(DCOrderDetailInfo entity, ResponseStatus status) {
                    // Caching the local result also clears the stale flag. Nothing is written back
                    // to the local source, which already returned this entity.
                    putOrderDetailToCache(orderId, entity);
                    callback.onSuccess(entity, status);
                }

                @Override
                public void onFinish() {
                    callback.onFinish();
                }
            });
        }
    }

    /**
     * Remote fetch shared by the stale path and the local-miss path. On error the status goes to
     * the caller, and neither the cache nor the local copy changes.
     */
    private void fetchAndCacheOrderDetail(final int orderId, final RequestCallback<DCOrderDetailInfo> callback) {
        remoteDataSource.getOrderDetail(orderId, new RequestCallback<DCOrderDetailInfo>() {
            @Override
            public void onError(ResponseStatus status) {
                callback.onError(status);
            }

            @Override
            public void onSuccess(DCOrderDetailInfo entity, ResponseStatus status) {
                // The cache is updated before the caller hears of success, so a getOrderDetail
                // made from inside the caller's onSuccess is served from memory.
                putOrderDetailToCache(orderId, entity);
                saveOrderDetailToLocal(orderId, entity);
                callback.onSuccess(entity, status);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
    }

    /**
     * A synchronous, memory-only lookup that never calls a source. It finds an item only after
     * listPatientDiseases has succeeded with a list containing this record id. A miss reports
     * getRefreshState through onError. onFinish follows in both cases.
     */
    public void getDiseaseItem(int recordId, final RequestCallback<DCDutyPatientDiseaseItemInfo> callback) {
        if (diseaseItemCache != null && diseaseItemCache.get(recordId) != null) {
            callback.onSuccess(diseaseItemCache.get(recordId), getDataState());
        } else {
            callback.onError(getRefreshState());
        }
        callback.onFinish();
    }

    /**
     * Same memory-only pattern as getDiseaseItem. It can only hit after listDutyPatients or
     * listDutyPatientsByRoom has returned a patient with this medical id.
     */
    public void getPatientItem(int medicalId, final RequestCallback<DCDutyPatientItemInfo> callback) {
        if (patientItemCache != null && patientItemCache.get(medicalId) != null) {
            callback.onSuccess(patientItemCache.get(medicalId), getDataState());
        } else {
            callback.onError(getRefreshState());
        }
        callback.onFinish();
    }

    /**
     * Same memory-only pattern. It can only hit after listVisitPlans has returned a plan with this
     * temp id.
     */
    public void getVisitPlantItem(int tempId, final RequestCallback<DCDutyVisitPlantItem> callback) {
        if (visitPlantCache != null && visitPlantCache.get(tempId) != null) {
            callback.onSuccess(visitPlantCache.get(tempId), getDataState());
        } else {
            callback.onError(getRefreshState());
        }
        callback.onFinish();
    }

    /**
     * Marks every cached order stale without removing any entry. The next getOrderDetail for any
     * id goes remote and, on success, clears the flag again.
     */
    public void invalidateOrderDetailCache() {
        orderDetailStale = true;
    }

    /**
     * The status handed to callers on every memory-cache hit, built by LoadingStates with this
     * repository as its argument.
     */
    @Override
    public ResponseStatus getDataState() {
        return LoadingStates.loadingStateIdle(this);
    }

    /**
     * The status handed to onError when an item lookup misses its cache.
     */
    @Override
    public ResponseStatus getRefreshState() {
        return LoadingStates.loadingStateCancelled(this);
    }

    @Override
    public void setOrderDetail(int orderId, DCOrderDetailInfo orderDetail) {

    }

    /**
     * Like most methods below, this forwards the caller's callback unchanged to the remote source.
     * Nothing is cached and the local source is not consulted.
     */
    @Override
    public void getReturnVisit(int itemId, final RequestCallback<DCReturnVisitInfo> callback) {
        remoteDataSource.getReturnVisit(itemId, callback);
    }

    @Override
    public void getElrItemDuty(int itemId, final RequestCallback<ELRItemDutyInfo> callback) {
        remoteDataSource.getElrItemDuty(itemId, callback);
    }

    @Override
    public void listInspectItems(final RequestCallback<java.util.List<cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCInspectInfo>> callback) {
        remoteDataSource.listInspectItems(callback);
    }

    @Override
    public void listDrugs(final RequestCallback<java.util.List<cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDrugInfo>> callback) {
        remoteDataSource.listDrugs(callback);
    }

    /**
     * Every argument reaches the remote source in the same order. No revisit field or medical list
     * is checked here.
     */
    @Override
    public void createPrescriptionText(int patientId, int medicalId, String remark, String washHand, int isRevisitHave, int revisitTime, String revisitYearMonthDay, String revisitWeek, java.util.List<cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyRoomPatientMedical> patientMedicals, final RequestCallback<String> callback) {
        remoteDataSource.createPrescriptionText(patientId, medicalId, remark, washHand, isRevisitHave, revisitTime, revisitYearMonthDay, revisitWeek, patientMedicals, callback);
    }

    @Override
    public void cancelVisitPlan(int patientId, int productId, final RequestCallback<Void> callback) {
        remoteDataSource.cancelVisitPlan(patientId, productId, callback);
    }

    @Override
    public void confirmVisitPlan(int medicalId, int closeType, final RequestCallback<Void> callback) {
        remoteDataSource.confirmVisitPlan(medicalId, closeType, callback);
    }

    @Override
    public void renameVisitPlan(int tempId, String planName, final RequestCallback<Void> callback) {
        remoteDataSource.renameVisitPlan(tempId, planName, callback);
    }

    /**
     * Wraps the callback so a successful list is copied into the patient cache before the caller
     * sees it. Errors and onFinish pass through unchanged.
     */
    @Override
    public void listDutyPatientsByRoom(int doctorId, int dutyType, int dutyId, int roomId, final RequestCallback<java.util.List<DCDutyPatientItemInfo>> callback) {
        remoteDataSource.listDutyPatientsByRoom(doctorId, dutyType, dutyId, roomId, new RequestCallback<java.util.List<DCDutyPatientItemInfo>>() {
            @Override
            public void onError(ResponseStatus status) {
                callback.onError(status);
            }

            @Override
            public void onSuccess(java.util.List<DCDutyPatientItemInfo> entity, ResponseStatus status) {
                // A null list only makes putPatientItemsToCache create its map, and the null is
                // still forwarded to the caller.
                putPatientItemsToCache(entity);
                callback.onSuccess(entity, status);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
    }

    @Override
    public void updateRoomStatus(int doctorId, int roomId, final RequestCallback<Void> callback) {
        remoteDataSource.updateRoomStatus(doctorId, roomId, callback);
    }

    @Override
    public void listRoomPatients(int roomId, final RequestCallback<java.util.List<DCDutyRoomPatientItem>> callback) {
        remoteDataSource.listRoomPatients(roomId, callback);
    }

    @Override
    public void listDifficultProblems(int classify, final RequestCallback<java.util.List<DCDutyDifficultProblemsInfo>> callback) {
        remoteDataSource.listDifficultProblems(classify, callback);
    }

    @Override
    public void getMaterialTemplate(int itemId, final RequestCallback<ELRMaterialTempInfo> callback) {
        remoteDataSource.getMaterialTemplate(itemId, callback);
    }

    @Override
    public void listElrCases(int itemId, int pageIndex, int pageSize, final RequestCallback<java.util.List<ELRCaseInfo>> callback) {
        remoteDataSource.listElrCases(itemId, pageIndex, pageSize, callback);
    }

    @Override
    public void updateScreeningStatus(int orderId, int status, int doctorId, int roomType, final RequestCallback<Void> callback) {
        remoteDataSource.updateScreeningStatus(orderId, status, doctorId, roomType, callback);
    }

    @Override
    public void getScreeningPatient(int medicalId, int screeningId, final RequestCallback<DCDutyScreeningPatientItemInfo> callback) {
        remoteDataSource.getScreeningPatient(medicalId, screeningId, callback);
    }

    @Override
    public void getSuggestionDetail(int itemId, final RequestCallback<DCSuggestionDetailInfo> callback) {
        remoteDataSource.getSuggestionDetail(itemId, callback);
    }

    @Override
    public void listOutpatientReferrals(int doctorId, int roomType, int roomId, int patientId, final RequestCallback<java.util.List<OutpatientReferralInfo>> callback) {
        remoteDataSource.listOutpatientReferrals(doctorId, roomType, roomId, patientId, callback);
    }

    @Override
    public void getReferralDetail(int itemId, final RequestCallback<DCReferralDetailInfo> callback) {
        remoteDataSource.getReferralDetail(itemId, callback);
    }

    @Override
    public void closeDutyRoom(int recordId, final RequestCallback<Void> callback) {
        remoteDataSource.closeDutyRoom(recordId, callback);
    }

    @Override
    public void setPatientStatus(int orderId, int tempState, final RequestCallback<Void> callback) {
        remoteDataSource.setPatientStatus(orderId, tempState, callback);
    }

    @Override
    public void updatePlanRemark(int itemId, String remark, String roomPlanRemark, int productId, final RequestCallback<Void> callback) {
        remoteDataSource.updatePlanRemark(itemId, remark, roomPlanRemark, productId, callback);
    }

    @Override
    public void savePrognote(int recordId, int checkResult, String opinion, int status, int todayAttend, java.util.List<DCDutyPrognoteDataInfo> diagnoses, final RequestCallback<Void> callback) {
        remoteDataSource.savePrognote(recordId, checkResult, opinion, status, todayAttend, diagnoses, callback);
    }

    @Override
    public void updatePatientRemark(int patientId, String content, final RequestCallback<Void> callback) {
        remoteDataSource.updatePatientRemark(patientId, content, callback);
    }

    @Override
    public void saveVisitPlan(int doctorId, int recordId, String planName, java.util.List<DCDutyVisitPlantTempItem> plans, final RequestCallback<Void> callback) {
        remoteDataSource.saveVisitPlan(doctorId, recordId, planName, plans, callback);
    }

    @Override
    public void listProjectDoctors(int itemId, int type, int business, final RequestCallback<java.util.List<DCProjectDoctorListInfo>> callback) {
        remoteDataSource.listProjectDoctors(itemId, type, business, callback);
    }

    @Override
    public void getProjectDetails(int itemId, final RequestCallback<DCProjectDetailsInfo> callback) {
        remoteDataSource.getProjectDetails(itemId, callback);
    }

    /**
     * All seventeen values plus the callback go straight to the remote source.
     */
    @Override
    public void submitReferral(int launchMode, int itemId, int doctorId, String pId, int gender, String age, String patientName, String phoneNum, String cardNo, String cureDt, int referral, int receive, String referralDesc, String picList, java.util.List<cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCInspectInfo> inspectList, String cBt, String cEt, final RequestCallback<OutpatientReferralCallbackInfo> callback) {
        remoteDataSource.submitReferral(launchMode, itemId, doctorId, pId, gender, age, patientName, phoneNum, cardNo, cureDt, referral, receive, referralDesc, picList, inspectList, cBt, cEt, callback);
    }

    @Override
    public void savePatientRecord(int doctorId, int patientUId, int groupId, String patientId, String ownerName, String contact, int sex, int age, String allergyDrug, String suggestionTime, String remark, String sugType, int itemId, String itemName, String itemText, String diagnoseText, java.util.List<DCInspectInfo> inspectList, final RequestCallback<Void> callback) {
        remoteDataSource.savePatientRecord(doctorId, patientUId, groupId, patientId, ownerName, contact, sex, age, allergyDrug, suggestionTime, remark, sugType, itemId, itemName, itemText, diagnoseText, inspectList, callback);
    }

    /**
     * Takes a LegacyCallback rather than a RequestCallback, handed through unchanged.
     */
    @Override
    public void getAdviceEditorInfo(int orderId, int departmentId, final LegacyCallback<DCAdviceEditorInfo> callback) {
        remoteDataSource.getAdviceEditorInfo(orderId, departmentId, callback);
    }

    /**
     * Same fields as submitMedicalRecord plus formType and formInfoJson. It goes to a separate
     * remote call and touches no cache.
     */
    @Override
    public void saveMedicalDraft(int medicalId, int itemId, int recordId, String chiefComplaint, String medicalHistory, int materialFlag, int followUpPlanId, String physicalExamination, String diagnosisAndTreatmentOpinions, String guideSuggestion, String treatmentSuggestion, String diagnosisResult, java.util.List<DCDrugInfo> drugs, java.util.List<DCInspectInfo> inspectItems, int formType, String formInfoJson, final RequestCallback<Void> callback) {
        remoteDataSource.saveMedicalDraft(medicalId, itemId, recordId, chiefComplaint, medicalHistory, materialFlag, followUpPlanId, physicalExamination, diagnosisAndTreatmentOpinions, guideSuggestion, treatmentSuggestion, diagnosisResult, drugs, inspectItems, formType, formInfoJson, callback);
    }

    @Override
    public void listCureTimes(int itemId, int doctorId, int diseaseId, final RequestCallback<java.util.List<DCCureTimeInfo>> callback) {
        remoteDataSource.listCureTimes(itemId, doctorId, diseaseId, callback);
    }

    @Override
    public void listFollowUpTemplates(int itemId, final RequestCallback<java.util.List<DCFollowUpTemplateInfo>> callback) {
        remoteDataSource.listFollowUpTemplates(itemId, callback);
    }

    /**
     * Takes a subset of submitReferral's fields, without cureDt, the referral and receive flags,
     * the description, the picture list and the inspect list.
     */
    @Override
    public void submitReferralCallback(int itemId, int launchMode, int doctorId, String pId, int gender, String age, String patientName, String phoneNum, String cardNo, String cBt, String cEt, final RequestCallback<OutpatientReferralCallbackInfo> callback) {
        remoteDataSource.submitReferralCallback(itemId, launchMode, doctorId, pId, gender, age, patientName, phoneNum, cardNo, cBt, cEt, callback);
    }

    @Override
    public void listScreeningPatients(int doctorId, int roomId, int id, int sourceType, final RequestCallback<java.util.List<DCDutyScreeningPatientItemInfo>> callback) {
        remoteDataSource.listScreeningPatients(doctorId, roomId, id, sourceType, callback);
    }

    /**
     * Wrapped like listDutyPatientsByRoom. It fills the visit-plan cache that getVisitPlantItem
     * reads.
     */
    @Override
    public void listVisitPlans(int recordId, final RequestCallback<java.util.List<DCDutyVisitPlantItem>> callback) {
        remoteDataSource.listVisitPlans(recordId, new RequestCallback<java.util.List<DCDutyVisitPlantItem>>() {
            @Override
            public void onError(ResponseStatus status) {
                callback.onError(status);
            }

            @Override
            public void onSuccess(java.util.List<DCDutyVisitPlantItem> entity, ResponseStatus status) {
                putVisitPlantItemsToCache(entity);
                callback.onSuccess(entity, status);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
    }

    /**
     * Wrapped so that each returned disease item becomes readable through getDiseaseItem by its
     * own record id.
     */
    @Override
    public void listPatientDiseases(int recordId, final RequestCallback<java.util.List<DCDutyPatientDiseaseItemInfo>> callback) {
        remoteDataSource.listPatientDiseases(recordId, new RequestCallback<java.util.List<DCDutyPatientDiseaseItemInfo>>() {
            @Override
            public void onError(ResponseStatus status) {
                callback.onError(status);
            }

            @Override
            public void onSuccess(java.util.List<DCDutyPatientDiseaseItemInfo> entity, ResponseStatus status) {
                // Items are keyed by their own record id, not by the recordId requested here.
                putDiseaseItemsToCache(entity);
                callback.onSuccess(entity, status);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
    }

    /**
     * Shares the patient cache with listDutyPatientsByRoom. A patient returned by both calls keeps
     * whichever copy arrived last.
     */
    @Override
    public void listDutyPatients(int uid, int roomId, int patientType, String name, final RequestCallback<java.util.List<DCDutyPatientItemInfo>> callback) {
        remoteDataSource.listDutyPatients(uid, roomId, patientType, name, new RequestCallback<java.util.List<DCDutyPatientItemInfo>>() {
            @Override
            public void onError(ResponseStatus status) {
                callback.onError(status);
            }

            @Override
            public void onSuccess(java.util.List<DCDutyPatientItemInfo> entity, ResponseStatus status) {
                putPatientItemsToCache(entity);
                callback.onSuccess(entity, status);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
    }

    @Override
    public void getDutyList(int roomType, String code, int caseState, final RequestCallback<DCListInfo> callback) {
        remoteDataSource.getDutyList(roomType, code, caseState, callback);
    }

    @Override
    public void listMedicalInfos(int caseId, final RequestCallback<java.util.List<DCMedicalInfo>> callback) {
        remoteDataSource.listMedicalInfos(caseId, callback);
    }

    @Override
    public void listTemplatesByDoctor(int doctorId, final RequestCallback<java.util.List<DCDutyVisitPlantTempItem>> callback) {
        remoteDataSource.listTemplatesByDoctor(doctorId, callback);
    }

    @Override
    public void listVisitPlanTemplates(int itemId, final RequestCallback<java.util.List<DCDutyVisitPlantTempItem>> callback) {
        remoteDataSource.listVisitPlanTemplates(itemId, callback);
    }

    /**
     * Same fields as saveMedicalDraft minus formType and formInfoJson, sent to a separate remote
     * call.
     */
    @Override
    public void submitMedicalRecord(int medicalId, int itemId, int recordId, String chiefComplaint, String medicalHistory, int materialFlag, int followUpPlanId, String physicalExamination, String diagnosisAndTreatmentOpinions, String guideSuggestion, String treatmentSuggestion, String diagnosisResult, java.util.List<DCDrugInfo> drugs, java.util.List<DCInspectInfo> inspectItems, final RequestCallback<Void> callback) {
        remoteDataSource.submitMedicalRecord(medicalId, itemId, recordId, chiefComplaint, medicalHistory, materialFlag, followUpPlanId, physicalExamination, diagnosisAndTreatmentOpinions, guideSuggestion, treatmentSuggestion, diagnosisResult, drugs, inspectItems, callback);
    }
}
