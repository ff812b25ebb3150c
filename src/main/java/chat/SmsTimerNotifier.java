/*
 * Static helpers that cancel Timer objects held in a caller-owned SparseArray keyed by uid, and
 * that send typed messages through the application's MessageManager. Each send method builds a
 * JSON payload whose smsType equals the byte type passed to sendMessage, so the two must change
 * together. On a JSONException the trace is printed and nothing is sent.
 */
package chat;

import android.util.SparseArray;

import cn.velmeria.hospital.doctor.core.AppApplication;

import cn.velmeria.hospital.doctor.core.manager.message.MessageManager;

import user.UserSession;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**短信提醒*/

public class SmsTimerNotifier {

    public SmsTimerNotifier() {
    }

    /**
     * Cancels every stored timer first, then empties the array, so the caller's map holds no
     * timers afterwards.
     */
    public static void cancelAllTimers(SparseArray<Timer> timerNotifier) {
        for (int i = 0; i < timerNotifier.size(); i++){
            timerNotifier.get(timerNotifier.keyAt(i)).cancel();
        }
        timerNotifier.clear();
    }

    /**
     * Does nothing when no timer is stored for uid; otherwise it cancels the timer and removes its
     * entry, so a repeat call returns early.
     */
    public static void cancelTimer(SparseArray<Timer> timerNotifier, int uid) {
        if (timerNotifier.get(uid) == null) {
            return;
        }
        timerNotifier.get(uid).cancel();
        timerNotifier.remove(uid);
    }

    public static void sendCrrSms(int uid, int puid, int patientAid, int crr) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("smsType", 107);
            jsonObject.put("uid", uid);
            jsonObject.put("aid", patientAid);
            jsonObject.put("puid", puid);
            jsonObject.put("crr", crr);

            AppApplication.getInstance().getManager(MessageManager.class).sendMessage(uid, puid, (byte) 107, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** 发送呼叫信息
     * 103
     * */
    public static void sendCallSms(int uid, int puid, int aid, int caller, int callee) {
        // A zero peer uid skips sending entirely.
        if (puid == 0) return;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("smsType", 103);

            jsonObject.put("uid", uid);
            jsonObject.put("aid", aid);
            jsonObject.put("at", callee);
            // Call time in whole Unix seconds, written as a string; 1234567 ms becomes "1234".
            jsonObject.put("cd", String.valueOf(System.currentTimeMillis() / 1000));
            jsonObject.put("ut", caller);

            MessageManager service = AppApplication.getInstance().getManager(MessageManager.class);
            service.sendMessage(uid, puid, (byte) 103, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**发送求助信息
     * 113
     * */
    public static void sendHelpSms(int uid, int puid, int patientAid, int doctorType, long helpId) {
        if (puid == 0) return;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("smsType", 113);

            // Sender and receiver ids travel only as sendMessage arguments; unlike the other
            // payloads, this one has no uid or puid field.
            jsonObject.put("aid", patientAid);
            jsonObject.put("ut", doctorType);
            jsonObject.put("helpId", helpId);

            MessageManager service = AppApplication.getInstance().getManager(MessageManager.class);
            service.sendMessage(uid, puid, (byte) 113, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public static void sendSmsToPeer(int targetUid, int aid) {
        // The sender uid comes from the current UserSession instead of a parameter.
        int uid = AppApplication.getInstance().getManager(UserSession.class).getUserInfo().getUserId();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("smsType", 104);

            jsonObject.put("uid", uid);
            jsonObject.put("puid", targetUid);
            jsonObject.put("aid", aid);

            AppApplication.getInstance().getManager(MessageManager.class).sendMessage(uid, targetUid, (byte) 104, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
