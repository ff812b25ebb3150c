package cn.velmeria.hospital.doctor.core.manager.imtext;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.velmeria.doctorlibrary.util.thread.AsyncResult;
import cn.velmeria.hospital.doctor.core.db.contract.MessageSessioninfoContract.MessageSessionEntry;
import cn.velmeria.hospital.doctor.core.entity.tw.InquiryInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgPayload;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgSessionInfo;
import cn.velmeria.utils.SpUtils;

import app.consult.DataCallback;
import app.consult.SessionListener;
import app.database.DoctorDatabaseHelper;
import app.dbtask.DatabaseTask;
import app.http.RequestCallback;
import app.http.ResponseStatus;
import app.request.StopInquiryRequest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 问诊会话管理：每个问诊一个会话，保存在表 sms_session 中。会话随消息更新最后一条消息、
 * 未读数和问诊状态，并通知 SessionListener：已有会话改变时调用 onSessionAdded，新会话出现时调用
 * onSessionRemoved（会话列表和聊天页面按此处理）。
 * <p>
 * 会话在第一次使用时按当前用户从数据库读入内存，之后的改动先改内存，再写回数据库。
 * 问诊状态改变时换用会话的副本，页面手里的旧对象保留旧状态，监听者据此比较新旧状态。
 */
public class SmsSessionManager {

    private final MsgManager msgManager;
    private final List<SessionListener> listeners = new ArrayList<>();

    /**
     * 内存中的会话，key 为问诊id；读入前为 null。
     */
    private Map<String, MsgSessionInfo> sessions;
    /**
     * 会话所属的用户；用户改变后重新读入。
     */
    private int sessionsUserId = -1;
    private boolean loading = false;
    private final List<Runnable> waitingTasks = new ArrayList<>();

    /**
     * 当前打开的会话，其新消息不计未读。
     */
    private String enteredInquiryId;

    SmsSessionManager(MsgManager msgManager) {
        this.msgManager = msgManager;
        msgManager.addListener(new MsgListener.MsgListenerAdapter() {
            @Override
            public void onMsgDispatched(MsgInfo msgInfo) {
                onMsgChanged(msgInfo);
            }

            @Override
            public void onMsgNotified(MsgInfo msgInfo, boolean isMsgLiveSync) {
                // 系统提醒只展示，不保存；它表示问诊状态有变，重新获取问诊信息
                if (msgInfo.getMsgType() == 196) {
                    refreshInquiry(msgInfo.getInquiryId());
                } else {
                    onNewMsg(msgInfo);
                }
            }
        });
    }

    public void addSessionListener(SessionListener listener) {
        listeners.add(listener);
    }

    public void removeSessionListener(SessionListener listener) {
        listeners.remove(listener);
    }

    /**
     * 所有会话，code 0。
     */
    public void getMsgSessions(final DataCallback<List<MsgSessionInfo>> callback) {
        ensureLoaded(() -> callback.onResult(0, new ArrayList<>(sessions.values())));
    }

    /**
     * 获取一个问诊的会话。本地没有时按问诊信息建立会话；问诊信息也取不到时回调 (0, null)。
     */
    public void loadSession(final String inquiryId, final DataCallback<MsgSessionInfo> callback) {
        ensureLoaded(() -> {
            MsgSessionInfo sessionInfo = sessions.get(inquiryId);
            if (sessionInfo != null) {
                callback.onResult(0, sessionInfo);
                return;
            }
            msgManager.fetchInquiryOnly(inquiryId, new RequestCallback<InquiryInfo>() {
                @Override
                public void onSuccess(InquiryInfo inquiryInfo, ResponseStatus status) {
                    MsgSessionInfo created = sessions.get(inquiryId);
                    if (created == null) {
                        created = new MsgSessionInfo();
                        created.setInquiryId(inquiryId);
                        created.setTargetId(inquiryInfo.getAskUserId());
                        created.setCreateDt(inquiryInfo.getBeginDt());
                        created.setLastMsgReceiveDt(inquiryInfo.getBeginDt());
                        applyInquiryInfo(created, inquiryInfo);
                        sessions.put(inquiryId, created);
                        saveSession(created);
                        notifySessionNew(created);
                    }
                    callback.onResult(0, created);
                }

                @Override
                public void onError(ResponseStatus status) {
                    callback.onResult(0, null);
                }

                @Override
                public void onFinish() {
                }
            });
        });
    }

    public void enterSession(String inquiryId) {
        enteredInquiryId = inquiryId;
    }

    public void exitSession(String inquiryId) {
        if (TextUtils.equals(enteredInquiryId, inquiryId)) {
            enteredInquiryId = null;
        }
    }

    public void setUnreadCount(final String inquiryId, final int unreadCount) {
        ensureLoaded(() -> {
            MsgSessionInfo sessionInfo = sessions.get(inquiryId);
            if (sessionInfo != null && sessionInfo.getUnreadCount() != unreadCount) {
                sessionInfo.setUnreadCount(unreadCount);
                saveSession(sessionInfo);
                notifySessionChanged(sessionInfo);
            }
        });
    }

    /**
     * 保存会话的问诊状态（MsgSessionInfo.INQUIRY_STATE_*）。
     */
    public void updateInquiryState(final String inquiryId, final int inquiryState) {
        ensureLoaded(() -> {
            MsgSessionInfo sessionInfo = sessions.get(inquiryId);
            if (sessionInfo != null && sessionInfo.getInquiryState() != inquiryState) {
                sessionInfo = copySession(inquiryId);
                sessionInfo.setInquiryState(inquiryState);
                saveSession(sessionInfo);
                notifySessionChanged(sessionInfo);
            }
        });
    }

    /**
     * 所有会话的未读消息数之和。
     */
    public void queryNewMsgCount(final DataCallback<Integer> callback) {
        ensureLoaded(() -> {
            int count = 0;
            for (MsgSessionInfo sessionInfo : sessions.values()) {
                count += sessionInfo.getUnreadCount();
            }
            callback.onResult(0, count);
        });
    }

    /**
     * 服务器告知问诊已结束时调用：会话标为已结束；每个问诊只有第一次会回调，用于提示医生一次。
     */
    public void checkInquiryStopped(final String inquiryId, final StopCallback callback) {
        ensureLoaded(() -> {
            MsgSessionInfo sessionInfo = sessions.get(inquiryId);
            if (sessionInfo != null && sessionInfo.getInquiryState() != MsgSessionInfo.INQUIRY_STATE_CLOSED) {
                sessionInfo = copySession(inquiryId);
                sessionInfo.setInquiryState(MsgSessionInfo.INQUIRY_STATE_CLOSED);
                saveSession(sessionInfo);
                notifySessionChanged(sessionInfo);
            }
            SpUtils spUtils = SpUtils.getInstance("inquiry_stop_notice");
            String key = msgManager.getUserId() + "_" + inquiryId;
            if (!spUtils.getBoolean(key, false)) {
                spUtils.putBoolean(key, true);
                callback.onStopped(MsgSessionInfo.INQUIRY_STATE_CLOSED);
            }
        });
    }

    /**
     * 医生结束问诊。成功（code 0）后会话标为已结束，再把结果交给 callback。
     */
    public void finishInquiry(final String inquiryId, int isClassic, final RequestCallback<String> callback) {
        new StopInquiryRequest(inquiryId, isClassic, new RequestCallback<String>() {
            @Override
            public void onSuccess(String message, ResponseStatus status) {
                updateInquiryState(inquiryId, MsgSessionInfo.INQUIRY_STATE_CLOSED);
                callback.onSuccess(message, status);
            }

            @Override
            public void onError(ResponseStatus status) {
                callback.onError(status);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        }).execute();
    }

    /**
     * 新消息：建立或更新所属问诊的会话。
     */
    private void onNewMsg(final MsgInfo msgInfo) {
        if (TextUtils.isEmpty(msgInfo.getInquiryId())) {
            return;
        }
        ensureLoaded(() -> {
            String inquiryId = msgInfo.getInquiryId();
            boolean isSelf = msgInfo.getSenderId() == msgManager.getUserId();
            MsgSessionInfo sessionInfo = sessions.get(inquiryId);
            boolean isNew = sessionInfo == null;
            if (isNew) {
                sessionInfo = new MsgSessionInfo();
                sessionInfo.setInquiryId(inquiryId);
                sessionInfo.setCreateDt(msgInfo.getInsertDt());
                sessionInfo.setTargetId(isSelf ? msgInfo.getReceiverId() : msgInfo.getSenderId());
                sessions.put(inquiryId, sessionInfo);
            }
            // 问诊开始消息带有患者信息；195 是电话问诊的开始消息
            if (msgInfo.getMsgType() == 101 || msgInfo.getMsgType() == 195) {
                applyStartPayload(sessionInfo, msgInfo);
            }
            if (msgInfo.getMsgType() == 102) {
                sessionInfo = copySession(inquiryId);
                sessionInfo.setInquiryState(MsgSessionInfo.INQUIRY_STATE_CLOSED);
            }
            sessionInfo.setLastMsgInfo(msgInfo);
            sessionInfo.setLastMsgReceiveDt(msgInfo.getInsertDt());
            if (!isSelf && !inquiryId.equals(enteredInquiryId)) {
                sessionInfo.setUnreadCount(sessionInfo.getUnreadCount() + 1);
            }
            saveSession(sessionInfo);
            if (isNew) {
                notifySessionNew(sessionInfo);
                refreshInquiry(inquiryId);
            } else {
                notifySessionChanged(sessionInfo);
            }
        });
    }

    /**
     * 消息状态改变：若是会话的最后一条消息，更新会话。
     */
    private void onMsgChanged(final MsgInfo msgInfo) {
        ensureLoaded(() -> {
            MsgSessionInfo sessionInfo = sessions.get(msgInfo.getInquiryId());
            if (sessionInfo == null || sessionInfo.getLastMsgInfo().getLocalId() != msgInfo.getLocalId()) {
                return;
            }
            sessionInfo.setLastMsgInfo(msgInfo);
            saveSession(sessionInfo);
            notifySessionChanged(sessionInfo);
        });
    }

    /**
     * 从服务器重新获取问诊信息，更新会话的状态和患者信息。
     */
    private void refreshInquiry(final String inquiryId) {
        ensureLoaded(() -> {
            MsgSessionInfo sessionInfo = sessions.get(inquiryId);
            if (sessionInfo == null) {
                return;
            }
            int inquiryType = sessionInfo.getBusType() == MsgSessionInfo.BUS_TYPE_PHONE ? 2 : 1;
            msgManager.fetchInquiryAt(inquiryId, inquiryType, true, new RequestCallback<InquiryInfo>() {
                @Override
                public void onSuccess(InquiryInfo inquiryInfo, ResponseStatus status) {
                    MsgSessionInfo current = copySession(inquiryId);
                    if (current == null) {
                        return;
                    }
                    applyInquiryInfo(current, inquiryInfo);
                    saveSession(current);
                    notifySessionChanged(current);
                }

                @Override
                public void onError(ResponseStatus status) {
                }

                @Override
                public void onFinish() {
                }
            });
        });
    }

    /**
     * 以会话的副本替换内存中的会话并返回副本；没有该会话时返回 null。
     */
    private MsgSessionInfo copySession(String inquiryId) {
        MsgSessionInfo old = sessions.get(inquiryId);
        if (old == null) {
            return null;
        }
        MsgSessionInfo copy = new MsgSessionInfo();
        copy.setTargetId(old.getTargetId());
        copy.setInquiryId(old.getInquiryId());
        copy.setIsClassic(old.getIsClassic());
        copy.setInquiryState(old.getInquiryState());
        copy.setCreateDt(old.getCreateDt());
        copy.setLastMsgReceiveDt(old.getLastMsgReceiveDt());
        copy.setUnreadCount(old.getUnreadCount());
        copy.setLastMsgInfo(old.getLastMsgInfo());
        copy.setCost(old.getCost());
        copy.setReferralInquiryId(old.getReferralInquiryId());
        copy.setReferral(old.isReferral());
        copy.setBusType(old.getBusType());
        copy.setPatientName(old.getPatientName());
        copy.setPatientAge(old.getPatientAge());
        copy.setPatientGender(old.getPatientGender());
        copy.setPatientAddress(old.getPatientAddress());
        copy.setPatientId(old.getPatientId());
        sessions.put(inquiryId, copy);
        return copy;
    }

    private void applyStartPayload(MsgSessionInfo sessionInfo, MsgInfo msgInfo) {
        MsgPayload payload = msgInfo.getMsgPayload();
        sessionInfo.setBusType(msgInfo.getMsgType() == 195 ? MsgSessionInfo.BUS_TYPE_PHONE : MsgSessionInfo.BUS_TYPE_TX_IMG);
        sessionInfo.setPatientName(payload.getString("pn"));
        sessionInfo.setPatientAge(payload.getInt("pa"));
        sessionInfo.setPatientGender(payload.getInt("ps") == 0 ? "男" : "女");
        sessionInfo.setPatientAddress(payload.getString("pai"));
        try {
            sessionInfo.setPatientId(Integer.parseInt(payload.getString("pid")));
        } catch (NumberFormatException e) {
            sessionInfo.setPatientId(0);
        }
        String referralContent = payload.getString("tct");
        sessionInfo.setReferral(!TextUtils.isEmpty(referralContent));
    }

    private void applyInquiryInfo(MsgSessionInfo sessionInfo, InquiryInfo inquiryInfo) {
        if (sessionInfo.getBusType() == MsgSessionInfo.BUS_TYPE_PHONE) {
            sessionInfo.setInquiryState(toPhoneSessionState(inquiryInfo.getInquiryState()));
        } else {
            sessionInfo.setInquiryState(inquiryInfo.getInquiryState() > InquiryInfo.INQUIRY_STATE_START
                    ? MsgSessionInfo.INQUIRY_STATE_CLOSED : MsgSessionInfo.INQUIRY_STATE_ING);
        }
        if (TextUtils.isEmpty(sessionInfo.getPatientName())) {
            sessionInfo.setPatientName(inquiryInfo.getPatientName());
            sessionInfo.setPatientAge(inquiryInfo.getPatientAge());
            sessionInfo.setPatientGender(inquiryInfo.getPatientSex() == 0 ? "男" : "女");
            sessionInfo.setPatientId(inquiryInfo.getPatientId());
        }
        if (sessionInfo.getTargetId() == 0) {
            sessionInfo.setTargetId(inquiryInfo.getAskUserId());
        }
        sessionInfo.setIsClassic(inquiryInfo.getClassic());
        sessionInfo.setReferralInquiryId(inquiryInfo.getOriInquiryId());
        sessionInfo.setReferral(inquiryInfo.getIsReferral() == InquiryInfo.VALUE_YES);
        sessionInfo.setCost(parsePrice(inquiryInfo.getInquiryPrice()) > 0);
    }

    /**
     * 电话问诊的问诊状态转为会话状态：0 待呼叫，1 进行中，2 通话中，4 未呼入，5 已结束，其余待确认。
     */
    private static int toPhoneSessionState(int inquiryState) {
        switch (inquiryState) {
            case 0:
                return MsgSessionInfo.INQUIRY_STATE_WAIT_CALL;
            case 1:
                return MsgSessionInfo.INQUIRY_STATE_ING;
            case 2:
                return MsgSessionInfo.INQUIRY_STATE_CALL_ING;
            case 4:
                return MsgSessionInfo.INQUIRY_STATE_NOT_CALL_IN;
            case 5:
                return MsgSessionInfo.INQUIRY_STATE_CLOSED;
            default:
                return MsgSessionInfo.INQUIRY_STATE_WAIT_CONFIRM;
        }
    }

    private static double parsePrice(String price) {
        if (TextUtils.isEmpty(price)) {
            return 0;
        }
        try {
            return Double.parseDouble(price);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void notifySessionChanged(MsgSessionInfo sessionInfo) {
        for (SessionListener listener : new ArrayList<>(listeners)) {
            listener.onSessionAdded(sessionInfo);
        }
    }

    private void notifySessionNew(MsgSessionInfo sessionInfo) {
        for (SessionListener listener : new ArrayList<>(listeners)) {
            listener.onSessionRemoved(sessionInfo);
        }
    }

    /**
     * 会话读入内存后执行 task；读入过程中到来的任务按顺序排队。
     */
    private void ensureLoaded(Runnable task) {
        final int userId = msgManager.getUserId();
        if (sessions != null && sessionsUserId == userId) {
            task.run();
            return;
        }
        waitingTasks.add(task);
        if (loading) {
            return;
        }
        loading = true;
        DoctorDatabaseHelper.getInstance().executeAsync(new DatabaseTask<Map<String, MsgSessionInfo>>() {
            @Override
            public AsyncResult<Map<String, MsgSessionInfo>> doInBackground(AsyncResult<Map<String, MsgSessionInfo>> asyncResult, DoctorDatabaseHelper helper) {
                asyncResult.setData(querySessions(helper.getWritableDatabase(), userId));
                return asyncResult;
            }

            @Override
            public void onPostExecute(AsyncResult<Map<String, MsgSessionInfo>> asyncResult) {
                loading = false;
                sessions = asyncResult.getData() != null ? asyncResult.getData() : new LinkedHashMap<>();
                sessionsUserId = userId;
                List<Runnable> tasks = new ArrayList<>(waitingTasks);
                waitingTasks.clear();
                for (Runnable waiting : tasks) {
                    waiting.run();
                }
            }
        });
    }

    private static Map<String, MsgSessionInfo> querySessions(SQLiteDatabase db, int userId) {
        Map<String, MsgSessionInfo> result = new LinkedHashMap<>();
        Cursor cursor = db.rawQuery("select * from " + MessageSessionEntry.TABLE_NAME + " where "
                + MessageSessionEntry.COLUMN_NAME_USER_ID + " = ? order by "
                + MessageSessionEntry.COLUMN_NAME_UPDATE_DT + " desc", new String[]{userId + ""});
        while (cursor.moveToNext()) {
            MsgSessionInfo sessionInfo = new MsgSessionInfo();
            sessionInfo.setTargetId(cursor.getInt(cursor.getColumnIndex(MessageSessionEntry.COLUMN_NAME_TARGET_ID)));
            sessionInfo.setInquiryId(cursor.getString(cursor.getColumnIndex(MessageSessionEntry.COLUMN_NAME_INQUIRY_ID)));
            sessionInfo.setInquiryState(cursor.getInt(cursor.getColumnIndex(MessageSessionEntry.COLUMN_NAME_INQUIRY_STATE)));
            sessionInfo.setCreateDt(cursor.getLong(cursor.getColumnIndex(MessageSessionEntry.COLUMN_NAME_CREATE_DT)));
            sessionInfo.setLastMsgReceiveDt(cursor.getLong(cursor.getColumnIndex(MessageSessionEntry.COLUMN_NAME_UPDATE_DT)));
            sessionInfo.setUnreadCount(cursor.getInt(cursor.getColumnIndex(MessageSessionEntry.COLUMN_NAME_UNREAD_COUNT)));
            sessionInfo.setCost(cursor.getInt(cursor.getColumnIndex(MessageSessionEntry.COLUMN_NAME_IS_COST)) == 1);
            sessionInfo.setReferral(cursor.getInt(cursor.getColumnIndex(MessageSessionEntry.COLUMN_NAME_IS_REFERRAL)) == 1);
            sessionInfo.setReferralInquiryId(cursor.getString(cursor.getColumnIndex(MessageSessionEntry.COLUMN_NAME_REFERRAL_INQUIRY_ID)));
            sessionInfo.setBusType(cursor.getInt(cursor.getColumnIndex(MessageSessionEntry.COLUMN_NAME_BUS_TYPE)));
            sessionInfo.setPatientName(cursor.getString(cursor.getColumnIndex(MessageSessionEntry.COLUMN_NAME_PATIENT_NAME)));
            sessionInfo.setPatientAge(cursor.getInt(cursor.getColumnIndex(MessageSessionEntry.COLUMN_NAME_PATIENT_AGE)));
            sessionInfo.setPatientGender(cursor.getInt(cursor.getColumnIndex(MessageSessionEntry.COLUMN_NAME_PATIENT_GENDER)) == 0 ? "男" : "女");
            try {
                sessionInfo.setPatientId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(MessageSessionEntry.COLUMN_NAME_PATIENT_ID))));
            } catch (NumberFormatException e) {
                sessionInfo.setPatientId(0);
            }
            sessionInfo.setPatientAddress(cursor.getString(cursor.getColumnIndex(MessageSessionEntry.COLUMN_NAME_PATIENT_ADDRESS_INFO)));
            int msgLocalId = cursor.getInt(cursor.getColumnIndex(MessageSessionEntry.COLUMN_NAME_MSG_LOCAL_ID));
            sessionInfo.setLastMsgInfo(InquirySmsDao.queryByLocalId(db, msgLocalId));
            result.put(sessionInfo.getInquiryId(), sessionInfo);
        }
        cursor.close();
        return result;
    }

    /**
     * 写回一个会话（先删后插）。
     */
    private void saveSession(MsgSessionInfo sessionInfo) {
        final int userId = sessionsUserId;
        final ContentValues values = new ContentValues();
        values.put(MessageSessionEntry.COLUMN_NAME_TARGET_ID, sessionInfo.getTargetId());
        values.put(MessageSessionEntry.COLUMN_NAME_USER_ID, userId + "");
        values.put(MessageSessionEntry.COLUMN_NAME_INQUIRY_ID, sessionInfo.getInquiryId());
        values.put(MessageSessionEntry.COLUMN_NAME_INQUIRY_STATE, sessionInfo.getInquiryState());
        values.put(MessageSessionEntry.COLUMN_NAME_CREATE_DT, sessionInfo.getCreateDt());
        values.put(MessageSessionEntry.COLUMN_NAME_UPDATE_DT, sessionInfo.getLastMsgReceiveDt());
        values.put(MessageSessionEntry.COLUMN_NAME_UNREAD_COUNT, sessionInfo.getUnreadCount());
        values.put(MessageSessionEntry.COLUMN_NAME_IS_COST, sessionInfo.getCost() ? 1 : 0);
        values.put(MessageSessionEntry.COLUMN_NAME_IS_REFERRAL, sessionInfo.isReferral() ? 1 : 0);
        values.put(MessageSessionEntry.COLUMN_NAME_REFERRAL_INQUIRY_ID, sessionInfo.getReferralInquiryId());
        values.put(MessageSessionEntry.COLUMN_NAME_MSG_LOCAL_ID, sessionInfo.getLastMsgInfo().getLocalId());
        values.put(MessageSessionEntry.COLUMN_NAME_BUS_TYPE, sessionInfo.getBusType());
        values.put(MessageSessionEntry.COLUMN_NAME_PATIENT_NAME, sessionInfo.getPatientName());
        values.put(MessageSessionEntry.COLUMN_NAME_PATIENT_AGE, sessionInfo.getPatientAge());
        values.put(MessageSessionEntry.COLUMN_NAME_PATIENT_GENDER, "男".equals(sessionInfo.getPatientGender()) ? 0 : 1);
        values.put(MessageSessionEntry.COLUMN_NAME_PATIENT_ID, sessionInfo.getPatientId() + "");
        values.put(MessageSessionEntry.COLUMN_NAME_PATIENT_ADDRESS_INFO, sessionInfo.getPatientAddress());
        final String inquiryId = sessionInfo.getInquiryId();
        DoctorDatabaseHelper.getInstance().executeAsync(new DatabaseTask<Void>() {
            @Override
            public AsyncResult<Void> doInBackground(AsyncResult<Void> asyncResult, DoctorDatabaseHelper helper) {
                SQLiteDatabase db = helper.getWritableDatabase();
                db.delete(MessageSessionEntry.TABLE_NAME, MessageSessionEntry.COLUMN_NAME_USER_ID + " = ? and "
                        + MessageSessionEntry.COLUMN_NAME_INQUIRY_ID + " = ?", new String[]{userId + "", inquiryId});
                db.insert(MessageSessionEntry.TABLE_NAME, null, values);
                return asyncResult;
            }
        });
    }

    /**
     * 问诊结束检查的回调，state 为会话状态。
     */
    public interface StopCallback {
        void onStopped(int state);
    }
}
