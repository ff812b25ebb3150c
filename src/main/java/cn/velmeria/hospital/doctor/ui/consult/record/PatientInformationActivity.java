package cn.velmeria.hospital.doctor.ui.consult.record;

import android.content.Intent;
import android.os.Bundle;

/**
 * 患者资料（由导航、相关病历和列表进入）
 * <p>
 * The record screen of {@link cn.velmeria.hospital.doctor.ui.consult.PatientInformationActivity},
 * opened with the plain extra keys the navigator and the lists use: the appointment id, whether
 * it is opened from the video room, and whether it shows a related record. A related record is
 * only looked at, so its bottom action is hidden.
 */
public class PatientInformationActivity extends cn.velmeria.hospital.doctor.ui.consult.PatientInformationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        intent.putExtra(EXTRA_DATA_KEY_APPOINTMENT_ID, intent.getIntExtra("extra_data_key_appointment_id", 0));
        intent.putExtra(EXTRA_DATA_KEY_IS_VIDEO_ROOM_ENTER, intent.getBooleanExtra("extra_data_key_is_video_room_enter", false));
        if (intent.getBooleanExtra("extra_data_key_is_relate_record", false)) {
            intent.putExtra(EXTRA_DATA_KEY_IS_HIDE_BOTTOM_BTN, true);
        }
        super.onCreate(savedInstanceState);
    }
}
