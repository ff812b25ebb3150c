/*
 * Serves rounds, order, appointment, patient and enterprise-order requests by implementing
 * RoundsService over two sources of the same interface: a remote one and a local one. Most methods
 * hand their arguments and the caller's callback straight to the remote source. Order details and
 * medical details are different. Each kind has its own in-memory SparseArray cache and staleness
 * flag, which decide whether a lookup is answered from memory, the local source or the remote
 * source. Remote results are cached and written back to the local source. Three write calls wrap
 * the caller's callback so they can set a user-facing message on the status before passing on
 * success or error, and they forward onFinish unchanged.
 */
package cn.velmeria.hospital.doctor.data.repositories;

import app.api.LoadingStates;
import app.api.RoundsService;

import android.util.SparseArray;

import cn.velmeria.hospital.doctor.core.entity.consult.AuxiliaryMaterialInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.RoomShareInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.XLBaseConfigList;
import cn.velmeria.hospital.doctor.core.entity.enterprise.XLCreateParamInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.YHBYOrderDetailInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.YHBYOrderInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.FirstJourneyInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.IntentionTimeInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.OrderDetailsInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.OrderInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.OrderListInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.RoundsAppeal;
import cn.velmeria.hospital.doctor.core.entity.rounds.RoundsAppointmentInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.RoundsAssociatedMedicalInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.RoundsMedicalDetailsInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.RoundsMedicalInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.WaitRoundsPatientInfo;
import cn.velmeria.hospital.doctor.data.local.RoundsLocalDataSource;
import cn.velmeria.hospital.doctor.data.remote.RoundsRemoteDataSource;

import java.util.List;

import app.http.ResponseStatus;
import app.http.RequestCallback;

/**
 * Callers get the one shared instance through getInstance, so the caches and flags below hold
 * state shared by every caller in the process.
 */
public class RoundsRepository implements RoundsService {

    /**
     * The field is volatile so that a thread reading a non-null value in getInstance sees a fully
     * constructed repository, without taking the lock.
     */
    private static volatile RoundsRepository instance;

    /**
     * Both sources share the RoundsService type. The local one is only used for order-detail and
     * medical-detail lookups and their write-back; everything else reaches the remote one.
     */
    private RoundsService remoteSource;
    private RoundsService localSource;

    /**
     * Both caches are keyed by order id and stay null until the first successful fetch creates
     * them, which is why every lookup checks for null first.
     */
    private SparseArray<OrderDetailsInfo> orderCache;
    private SparseArray<RoundsMedicalDetailsInfo> medicalCache;

    // When true, details are loaded from the remote source
    private boolean orderCacheStale = true;
    /**
     * This flag plays the same role for medical details as the flag above does for order details,
     * and the two flags are independent.
     */
    private boolean medicalCacheStale = true;

    private RoundsRepository(RoundsService localSource, RoundsService remoteSource) {
        this.localSource = localSource;
        this.remoteSource = remoteSource;
    }

    /**
     * Uses double-checked locking. The first null test skips the lock once the instance exists.
     * The second test, inside the lock, stops two threads that both saw null from each building a
     * repository.
     */
    public static RoundsRepository getInstance() {
        if (instance == null) {
            synchronized (RoundsRepository.class) {
                if (instance == null) {
                    // The local and remote sources are created here, once, together with the
                    // singleton.
                    instance = new RoundsRepository(new RoundsLocalDataSource()
                            , new RoundsRemoteDataSource());
                }
            }
        }
        return instance;
    }

    @Override
    public void cancelRoundsOrder(int orderId, String reason, RequestCallback<Void> callback) {
        remoteSource.cancelRoundsOrder(orderId, reason, callback);
    }

    @Override
    public void createEnterpriseOrder(XLCreateParamInfo paramInfo, RequestCallback<Void> callback) {
        remoteSource.createEnterpriseOrder(paramInfo, callback);
    }

    @Override
    public void getRoomShareInfo(int appointmentId, RequestCallback<RoomShareInfo> callback) {
        remoteSource.getRoomShareInfo(appointmentId, callback);
    }

    @Override
    public void queryOrderList(int pageIndex, int pageSize, String orderStatus, boolean shouldRefresh, String
            orderType, RequestCallback<OrderListInfo> callback) {
        // shouldRefresh is passed through to the remote source. The repository keeps no cache of
        // order lists, so every call reaches the remote source.
        remoteSource.queryOrderList(pageIndex, pageSize, orderStatus, shouldRefresh, orderType, callback);
    }

    @Override
    public void listRoundsAppeals(RequestCallback<List<RoundsAppeal>> callback) {
        remoteSource.listRoundsAppeals(callback);
    }

    @Override
    public void listWaitingPatients(String doctorId, int pageIndex, int pageSize, int type, RequestCallback<List<WaitRoundsPatientInfo>> callback) {
        remoteSource.listWaitingPatients(doctorId, pageIndex, pageSize, type, callback);
    }

    @Override
    public void getEnterpriseConfig(int doctorId, RequestCallback<XLBaseConfigList> callback) {
        remoteSource.getEnterpriseConfig(doctorId, callback);
    }

    @Override
    public void listAssociatedMedical(int orderId, RequestCallback<List<RoundsAssociatedMedicalInfo>> callback) {
        remoteSource.listAssociatedMedical(orderId, callback);
    }

    @Override
    public void getAppointmentText(int appointmentId, String topic, RequestCallback<String> callback) {
        remoteSource.getAppointmentText(appointmentId, topic, callback);
    }

    @Override
    public void listAuxiliaryMaterials(int orderId, RequestCallback<List<AuxiliaryMaterialInfo>> callback) {
        remoteSource.listAuxiliaryMaterials(orderId, callback);
    }

    @Override
    public void getYhbyOrderDetail(int orderId, RequestCallback<YHBYOrderDetailInfo> callback) {
        remoteSource.getYhbyOrderDetail(orderId, callback);
    }

    @Override
    public void updateRoundsStatus(int medicalId, int roundsId, int doctorId, RequestCallback<Void> callback) {
        remoteSource.updateRoundsStatus(medicalId, roundsId, doctorId, callback);
    }

    @Override
    public void saveRoundsMedical(RoundsMedicalInfo doctorId, RequestCallback<Void> callback) {
        // The caller's callback is wrapped so the status carries a message before the caller sees
        // it. The data handed on is null because the result type is Void.
        remoteSource.saveRoundsMedical(doctorId, new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void data, ResponseStatus status) {
                status.showMessage("修改患者信息成功");
                callback.onSuccess(null, status);
            }

            @Override
            public void onError(ResponseStatus status) {
                // Error code 102 gets its own message and every other code shares one generic
                // message. In both cases the same status object is then forwarded to the caller.
                if (status.getCode() == 102) {
                    status.showMessage("该患者已存在");
                } else {
                    status.showMessage("提交失败，请稍后重试");
                }
                callback.onError(status);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
    }

    @Override
    public void getRoundsMedicalDetails(String beginTime, String endTime, int type, String openId, RequestCallback<RoundsMedicalDetailsInfo> callback) {
        remoteSource.getRoundsMedicalDetails(beginTime, endTime, type, openId, callback);
    }

    @Override
    public void getOrderDetails(int orderId, RequestCallback<OrderDetailsInfo> callback) {
        // Lookup order: memory is used only when the cache exists, holds this order id and the
        // flag is false. Otherwise a true flag goes to the remote source, and a false flag tries
        // the local source first.
        if (orderCache != null && orderCache.get(orderId) != null && !orderCacheStale) {
            // A memory hit is answered synchronously on the calling thread, using getDataState as
            // the status, and is followed at once by onFinish. No source is contacted.
            callback.onSuccess(orderCache.get(orderId), getDataState());
            callback.onFinish();
        } else {
            if (orderCacheStale) {
                fetchOrderDetailsRemote(orderId, callback);
            } else {
                // Reached when the flag is false but memory has no entry for this id. A local
                // result is cached in memory but not written back to the local store.
                localSource.getOrderDetails(orderId, new RequestCallback<OrderDetailsInfo>() {
                    @Override
                    public void onSuccess(OrderDetailsInfo data, ResponseStatus status) {
                        cacheOrderDetails(orderId, data);
                        callback.onSuccess(data, status);
                    }

                    @Override
                    public void onError(ResponseStatus status) {
                        // A local failure is not reported. The same caller callback is handed to
                        // the remote fetch, so the caller sees the remote outcome instead.
                        fetchOrderDetailsRemote(orderId, callback);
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
     * On remote success the order details are put in memory and written to the local source before
     * the caller is notified. On error nothing is cached, and the status goes to the caller
     * unchanged.
     */
    private void fetchOrderDetailsRemote(int orderId, RequestCallback<OrderDetailsInfo> callback) {
        remoteSource.getOrderDetails(orderId, new RequestCallback<OrderDetailsInfo>() {
            @Override
            public void onSuccess(OrderDetailsInfo data, ResponseStatus status) {
                cacheOrderDetails(orderId, data);
                saveOrderDetailsLocal(orderId, data);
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
    public void updateOrderDetails(int orderId, OrderDetailsInfo orderDetails) {

    }

    @Override
    public void getMedicalDetailsById(int orderId, RequestCallback<RoundsMedicalDetailsInfo> callback) {
        // Follows the same three-way choice as getOrderDetails, using the medical cache and the
        // medical flag keyed by the given id.
        if (medicalCache != null && medicalCache.get(orderId) != null && !medicalCacheStale) {
            callback.onSuccess(medicalCache.get(orderId), getDataState());
            callback.onFinish();
        } else {
            if (medicalCacheStale) {
                fetchMedicalDetailsRemote(orderId, callback);
            } else {
                localSource.getMedicalDetailsById(orderId, new RequestCallback<RoundsMedicalDetailsInfo>() {
                    @Override
                    public void onSuccess(RoundsMedicalDetailsInfo data, ResponseStatus status) {
                        cacheMedicalDetails(orderId, data);
                        callback.onSuccess(data, status);
                    }

                    @Override
                    public void onError(ResponseStatus status) {
                        fetchMedicalDetailsRemote(orderId, callback);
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
     * Mirrors fetchOrderDetailsRemote for medical details: on success it fills the memory cache,
     * then the local store, then notifies the caller. Errors pass through untouched.
     */
    private void fetchMedicalDetailsRemote(int orderId, RequestCallback<RoundsMedicalDetailsInfo> callback) {
        remoteSource.getMedicalDetailsById(orderId, new RequestCallback<RoundsMedicalDetailsInfo>() {
            @Override
            public void onSuccess(RoundsMedicalDetailsInfo data, ResponseStatus status) {
                cacheMedicalDetails(orderId, data);
                saveMedicalDetailsLocal(orderId, data);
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
    public void updateMedicalDetails(int orderId, RoundsMedicalDetailsInfo medicalDetails) {

    }

    @Override
    public void cancelRounds(String ssoId, RequestCallback<Void> callback) {
        // Only the success path sets a message here. Errors reach the caller with whatever the
        // remote source put in the status.
        remoteSource.cancelRounds(ssoId, new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void data, ResponseStatus status) {
                status.showMessage("删除患者信息成功");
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
    public void queryRoundsText(int roundsType, int id, String orderType, RequestCallback<String> callback) {
        remoteSource.queryRoundsText(roundsType, id, orderType, callback);
    }

    @Override
    public void getRoomShareLink(int shareId, RequestCallback<RoomShareInfo> callback) {
        remoteSource.getRoomShareLink(shareId, callback);
    }

    @Override
    public void getFirstJourney(String openId, RequestCallback<FirstJourneyInfo> callback) {
        remoteSource.getFirstJourney(openId, callback);
    }

    @Override
    public void listIntentionTimes(RequestCallback<List<IntentionTimeInfo>> callback) {
        remoteSource.listIntentionTimes(callback);
    }

    @Override
    public void confirmAppointment(int appointmentId, int status, RequestCallback<Void> callback) {
        remoteSource.confirmAppointment(appointmentId, status, callback);
    }

    @Override
    public void confirmReceive(int orderId, String cureDt, RequestCallback<Void> callback) {
        remoteSource.confirmReceive(orderId, cureDt, callback);
    }

    @Override
    public void listYhbyOrders(int itemId, int complete, int pageIndex, int pageSize, RequestCallback<List<YHBYOrderInfo>> callback) {
        remoteSource.listYhbyOrders(itemId, complete, pageIndex, pageSize, callback);
    }

    @Override
    public void createOrder(RoundsAppointmentInfo appointmentInfo, int type, RequestCallback<OrderInfo> callback) {
        remoteSource.createOrder(appointmentInfo, type, callback);
    }

    @Override
    public void submitFeedback(int orderId, int rating, String content, RequestCallback<Void> callback) {
        remoteSource.submitFeedback(orderId, rating, content, callback);
    }

    @Override
    public void getWaitingPatient(RoundsMedicalInfo medicalInfo, RequestCallback<WaitRoundsPatientInfo> callback) {
        // Sets a success message and picks an error message by code: 102 and -100 each have their
        // own text, and any other code gets a generic retry message.
        remoteSource.getWaitingPatient(medicalInfo, new RequestCallback<WaitRoundsPatientInfo>() {
            @Override
            public void onSuccess(WaitRoundsPatientInfo data, ResponseStatus status) {
                status.showMessage("新增患者信息成功");
                callback.onSuccess(data, status);
            }

            @Override
            public void onError(ResponseStatus status) {
                if (status.getCode() == 102) {
                    status.showMessage("该患者已存在");
                } else if (status.getCode() == -100) {
                    status.showMessage("患者联系电话不能填写医生或者代表的电话");
                } else {
                    status.showMessage("提交失败，请重新提交");
                }
                callback.onError(status);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
    }

    /**
     * Creates the cache on first use. A put for an id already present replaces the earlier
     * details.
     */
    private void cacheOrderDetails(int orderId, OrderDetailsInfo orderDetails) {
        if (orderCache == null) {
            orderCache = new SparseArray<>();
        }
        orderCache.put(orderId, orderDetails);
        orderCacheStale = true;
    }

    /**
     * Write-back goes through the local source's updateOrderDetails with the same id used as the
     * memory key.
     */
    private void saveOrderDetailsLocal(int orderId, OrderDetailsInfo orderDetails) {
        localSource.updateOrderDetails(orderId, orderDetails);
    }

    /**
     * Creates the medical cache lazily in the same way as the order cache. A repeated id
     * overwrites its entry.
     */
    private void cacheMedicalDetails(int orderId, RoundsMedicalDetailsInfo medicalDetailsInfo) {
        if (medicalCache == null) {
            medicalCache = new SparseArray<>();
        }
        medicalCache.put(orderId, medicalDetailsInfo);
        medicalCacheStale = true;
    }

    private void saveMedicalDetailsLocal(int orderId, RoundsMedicalDetailsInfo medicalDetailsInfo) {
        localSource.updateMedicalDetails(orderId, medicalDetailsInfo);
    }

    /**
     * This is the status passed to callers on memory hits in both detail lookups.
     */
    @Override
    public ResponseStatus getDataState() {
        return LoadingStates.loadingStateIdle(this);
    }

    @Override
    public ResponseStatus getRefreshState() {
        return LoadingStates.loadingStateCancelled(this);
    }
}
