/*
 * Exercises DCRoomActivity for order 9001, opened by intent with answers from room.json; setUp
 * grants camera, audio and phone-state permissions. openPatientPanel waits for the order request,
 * opens the patient panel and waits for it to fill, and both tests start there. The first test
 * pushes ppcp events by hand to join the room and then to have the duty doctor join. It checks the
 * waiting text, the call request and that no call timer is left, then leaves after confirming. The
 * second clicks the panel's referral button and expects a toast and no referral request.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDoctorInfo;

import java.util.List;

import launch.AppRun;
import launch.Screens;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The duty-clinic visit opened for a booked order shows the patient panel, joins the
 * video room, calls the duty doctor in (whose joining ends the wait for an answer) and leaves the
 * room (no video is drawn or sent).
 */
@RunWith(RobolectricTestRunner.class)
public class DutyVideoVisitTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = DcRun.start().records("dutyclinic/room.json");
        DcRun.login(run);
        // All three permissions are granted before any room opens, so the activity starts with
        // them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        DcRun.stop(run);
    }

    /** Opens the visit of order 9001 with duty doctor 1002, and its patient panel once filled. */
    private Activity openPatientPanel() throws Exception {
        // Doctor 1002 from this intent reappears as receive_uid in the call request checked later.
        DCDoctorInfo doctor = JsonHelper.toObject(new JSONObject("{\"user_id\":1002,\"real_name\":\"王医生\"}"), DCDoctorInfo.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DCRoomActivity.class)
                .putExtra("extra_data_key_doctor_info", doctor).putExtra("extra_data_key_appointment_id", 9001)
                .putExtra("extra_data_key_user_type", 1);
        Activity room = run.open(DCRoomActivity.class, intent);
        // The panel shows what the order request returned, so the request is awaited before the
        // panel is opened.
        AppRun.until(() -> !run.server.requests("op:100582").isEmpty());
        AppRun.click(room, R.id.act_dc_room_patient_info_tv);
        Dialog panel = AppRun.latestDialog();
        // The panel fills after it opens, so the test returns only once the patient line is there;
        // callers then read the same dialog through latestDialog.
        AppRun.until(() -> Screens.texts(panel.getWindow().getDecorView()).contains("患者:张三  男  45"));
        return room;
    }

    @Test
    public void patientPanelCallAndLeave() throws Exception {
        Activity room = openPatientPanel();
        Dialog panel = AppRun.latestDialog();
        List<String> texts = Screens.texts(panel.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("联系电话:13712345678", "胸闷一周", "镇卫生院", "市一院")));
        assertEquals(9001, run.server.requests("op:100582").get(0).getInt("order_id"));
        panel.dismiss();

        // Pushing the self-join event for room 9001 moves the screen into waiting for the duty
        // doctor and starts the call.
        run.server.pushPpcpEvent("onSelfJoinVideoRoom", 0, "{\"_roomID\":9001,\"_memberNum\":1,\"_pvsIP\":\"127.0.0.1\","
                + "\"_videoPort\":9000,\"_videoSsrc\":5,\"_memberList\":[]}");
        AppRun.until(() -> Screens.texts(room.getWindow().getDecorView()).contains("正在等待值班医生接听…"));
        // After joining, the app sends a ppcp message and makes the call request; both are awaited
        // before the call fields are read.
        AppRun.until(() -> !run.server.requests("ppcp:sendMessage").isEmpty() && !run.server.requests("op:100604").isEmpty());
        assertEquals(1001, run.server.requests("op:100604").get(0).getInt("launch_uid"));
        assertEquals(1002, run.server.requests("op:100604").get(0).getInt("receive_uid"));
        // launch_uid is the logged-in caller, 1001, receive_uid is the doctor from the intent, and
        // call_state 1 marks the outgoing call.
        assertEquals(1, run.server.requests("op:100604").get(0).getInt("call_state"));

        run.server.pushPpcpEvent("onMemberJoinVideoRoom", 0, "{\"_userID\":1002,\"_userName\":\"王医生\",\"_userType\":1}");
        AppRun.until(() -> Screens.texts(room.getWindow().getDecorView()).contains("王医生已进入房间"));
        // The doctor joining must cancel every pending wait, so callTimers ends up empty.
        assertEquals(0, ((DCRoomActivity) room).callTimers.size());

        AppRun.click(room, R.id.act_dc_room_exit_tv);
        // Leaving asks for confirmation; the confirm label is read from resources so it matches
        // the dialog's button.
        AppRun.click(AppRun.latestDialog().getWindow().getDecorView(), room.getString(R.string.confirm));
        AppRun.until(room::isFinishing);
        // Exactly one exit request shows that leaving sent it once.
        assertEquals(1, run.server.requests("ppcp:exitVideoRoom").size());
    }

    @Test
    public void aReferralOfAnOrderWithoutRecordsSaysSo() throws Exception {
        openPatientPanel();
        Dialog panel = AppRun.latestDialog();
        // The referral button is pressed only after op:100588 has been requested, so the button
        // acts on that answer.
        AppRun.until(() -> !run.server.requests("op:100588").isEmpty());
        AppRun.click(panel.findViewById(R.id.layout_dcissue_order_dialog_referral_submit_btn));
        AppRun.until(() -> DcRun.toastShown("未获取到病历信息"));
        // With no records, the referral stops at the toast and never sends op:100584.
        assertTrue(run.server.requests("op:100584").isEmpty());
    }
}
