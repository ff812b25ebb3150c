/*
 * Static helper for the consultation video room that sends a call-refusal message to the caller
 * through MessageManager, with the current user as the sender.
 */
package cn.velmeria.hospital.doctor.ui.consult.video;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.manager.message.MessageManager;

import org.json.JSONException;
import org.json.JSONObject;

import user.UserSession;

/**
 * 会诊房间工具
 */
public class ConsultRoomUtils {

    private ConsultRoomUtils() {
    }

    /**
     * 拒绝呼叫：告诉呼叫方本人不能进入房间（消息类型104）
     *
     * @param doctorId      呼叫发起者
     * @param appointmentId 呼叫的预约id
     */
    public static void sendRefuseMsg(int doctorId, int appointmentId) {
        // The current user is both the uid in the JSON body and the sender id of the message.
        int userId = AppApplication.getInstance().getManager(UserSession.class).getUserId();
        try {
            JSONObject object = new JSONObject();
            object.put("smsType", 104);
            object.put("uid", userId);
            object.put("puid", doctorId);
            object.put("aid", appointmentId);
            AppApplication.getInstance().getManager(MessageManager.class).sendMessage(userId, doctorId, (byte) 104, object.toString());
        } catch (JSONException e) {
            // A JSON failure is only logged, and no message is sent.
            Logger.logE("ConsultRoomUtils", "sendRefuseMsg: " + e.getMessage());
        }
    }
}
