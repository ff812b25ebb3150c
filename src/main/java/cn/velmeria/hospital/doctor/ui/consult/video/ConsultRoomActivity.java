package cn.velmeria.hospital.doctor.ui.consult.video;

import android.content.Intent;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.doctor.ui.teach.TeachRoomActivity;

import doctor.consult.callbacks.ConsultViewListener;

/**
 * 会诊室
 * <p>
 * The video room of a consultation appointment, entered with {@code extra_data_key_appointment_id}
 * from the appointment lists, the navigator and a room link. It works as the teaching room does:
 * the appointment is loaded and its room joined. The user type comes from
 * {@code extra_data_key_user_type}, else from the consult identity
 * {@code extra_data_key_course_user_type}. As a room of type 2, a link to another consultation
 * room is handed back to this screen.
 */
public class ConsultRoomActivity extends TeachRoomActivity {

    @Override
    protected void parseIntent(Intent intent, ConsultViewListener viewListener) {
        super.parseIntent(intent, viewListener);
        userType = intent.getIntExtra("extra_data_key_user_type", intent.getIntExtra("extra_data_key_course_user_type", 1));
        Logger.logI("tag_common", TAG + "#mAppointmentId:" + mAppointmentId + ",userType:" + userType);
    }

    /**
     * 会诊预约房间
     */
    @Override
    protected int getRoomType() {
        return 2;
    }
}
