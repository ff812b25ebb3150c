package videoroom;

import android.content.Intent;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.common.BaseMessageInfo;
import cn.velmeria.hospital.doctor.core.manager.message.MessageManager;
import cn.velmeria.hospital.doctor.core.manager.message.MessageStateChangeListener;
import cn.velmeria.hospital.doctor.ui.consult.video.VideoCallActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频呼叫
 * <p>
 * Once enabled (after a login) it watches the user's messages for calls into a room: a call (103)
 * or a class invitation (109) opens the incoming call screen, unless a room or another call
 * screen is already open (a room prompts for the call itself). The message's content gives the
 * call time ("cd", seconds) and the callee's user type ("ut").
 */
public class VideoRoomCallback implements MessageStateChangeListener {

    private static final String TAG = "VideoRoomCallback";

    private boolean enabled;
    private boolean registered;
    /**
     * The last call opened (sender and appointment), so a repeated delivery of it rings once.
     */
    private String lastCall;

    /**
     * 清除上次呼叫记录
     */
    public synchronized void reset() {
        lastCall = null;
    }

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
        MessageManager messageManager = AppApplication.getInstance().getManager(MessageManager.class);
        if (enabled && !registered) {
            messageManager.registerListener(this);
            registered = true;
        } else if (!enabled && registered) {
            messageManager.unregisterListener(this);
            registered = false;
        }
    }

    @Override
    public void onNewMessage(BaseMessageInfo message) {
        if (message == null || (message.getMsgType() != 103 && message.getMsgType() != 109)) {
            return;
        }
        AppApplication application = AppApplication.getInstance();
        String call = message.getSenderID() + ":" + message.getAppointmentId() + ":" + message.getMsgType();
        synchronized (this) {
            if (!enabled || application.isInRoom() || application.isVideoCalling() || call.equals(lastCall)) {
                Logger.I(TAG, "call not shown:" + call);
                return;
            }
            lastCall = call;
        }
        long callTime = System.currentTimeMillis() / 1000;
        int userType = 1;
        try {
            JSONObject content = new JSONObject(message.getMsgContent());
            callTime = content.optLong("cd", callTime);
            userType = content.optInt("ut", userType);
        } catch (JSONException | NullPointerException e) {
            Logger.logE(TAG, "call content: " + e.getMessage());
        }
        Intent intent = new Intent(application, VideoCallActivity.class);
        // 呼叫显示呼叫页面，课程邀请显示课堂邀请页面
        intent.putExtra("extra_data_key_page_type", message.getMsgType() == 103 ? 0 : 2);
        intent.putExtra("extra_data_key_call_time", callTime);
        intent.putExtra("extra_data_key_appointment_id", message.getAppointmentId());
        intent.putExtra("extra_data_key_doctor_id", message.getSenderID());
        intent.putExtra("extra_data_key_user_type", userType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }
}
