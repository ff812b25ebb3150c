/*
 * Checks the real-name screens in order. The state screen is filled from STATE and shows the panel
 * for refused, under review or passed. Its edit button closes it and opens the application screen,
 * which loads the existing application from APPLICATION and checks the certificate photos before
 * sending SUBMIT. setUp starts signed in and answers the picture server so album photos can
 * upload. openState and openApply queue the answer before opening the screen and wait until its
 * data has arrived.
 */
package cn.velmeria.hospital.doctor.ui.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.main.MainRun;

import java.io.File;
import java.nio.file.Files;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import launch.AppRun;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The real-name authentication for prescribing — its state, the certificate photos of
 * the application and the checks made before it is sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class RealNameAuthTest {

    /**
     * Operation keys for the state, the stored application and the submission; each test answers
     * them and reads back their requests.
     */
    private static final String STATE = "op:301030";
    private static final String APPLICATION = "op:301031";
    private static final String SUBMIT = "op:301032";

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        MainRun.reset();
        // Starts the run signed in.
        run = AppRun.start().login();
        // the picture server keeps what it is sent
        run.server.answer("op:3017", new JSONObject().put("code", 0));
    }

    @After
    public void tearDown() {
        MainRun.closeAll();
        run.stop();
    }

    /**
     * Reads the text of a TextView on the given screen.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static JSONObject picture(int type, String name) throws Exception {
        // Builds one picture entry; the URL is made from the name, so each entry can be found in
        // the sent list by its name alone.
        return new JSONObject().put("picture_type", type).put("picture_name", name).put("picture_url", "http://127.0.0.1/" + name);
    }

    private Activity openState(int state, String remark) throws Exception {
        // user_id 1001 from this answer is the doctor_id later sent to APPLICATION and SUBMIT.
        run.answer(STATE, new JSONObject().put("real_stat", state).put("real_remark", remark).put("user_id", 1001));
        Activity screen = MainRun.open(RealNameAuthStateActivity.class, new Intent(RuntimeEnvironment.getApplication(), RealNameAuthStateActivity.class));
        // Waits for the STATE request, then settle lets its answer fill the panels.
        AppRun.until(() -> !run.server.requests(STATE).isEmpty());
        AppRun.settle();
        return screen;
    }

    private Activity openApply(JSONObject application) throws Exception {
        run.answer(APPLICATION, application);
        Activity apply = MainRun.open(RealNameApplyActivity.class, new Intent(RuntimeEnvironment.getApplication(), RealNameApplyActivity.class));
        // Waits on the name field, which is filled only after the APPLICATION answer has arrived.
        AppRun.until(() -> text(apply, R.id.act_real_name_apply_doctor_name_value_tv).length() > 0);
        return apply;
    }

    @Test
    public void aRefusedApplicationIsCompletedWithAPhotoAndSentAgain() throws Exception {
        // State 2 with a remark shows the refused panel, with the remark after a fixed prefix.
        Activity state = openState(2, "身份证照片不清晰");
        assertEquals(View.VISIBLE, state.findViewById(R.id.act_pre_real_name_auth_audit_failure_rl).getVisibility());
        assertEquals("未通过原因：身份证照片不清晰", text(state, R.id.act_pre_real_name_auth_audit_failure_reason_tv));
        assertEquals(View.GONE, state.findViewById(R.id.act_pre_real_name_auth_audit_success_rl).getVisibility());

        // Queued before the edit click, since the application screen asks on opening; the list has
        // types 1, 3 and 2 but no back of the ID card.
        run.answer(APPLICATION, new JSONObject().put("real_name", "张医生").put("phone_num", "13800000000")
                .put("hospital_name", "示例人民医院").put("department_name", "心内科").put("doctor_level", "主任医师")
                .put("picture_list", new JSONArray().put(picture(1, "id-front.jpg")).put(picture(3, "qualification.jpg"))
                        .put(picture(2, "practice.jpg"))));
        run.answer(SUBMIT, null);
        AppRun.click(state, R.id.act_pre_real_name_auth_edit_data_tv);
        // The state screen finishes itself as it moves to the form.
        assertTrue(state.isFinishing());
        Activity apply = UserRun.next(run, state);
        AppRun.until(() -> "张医生".equals(text(apply, R.id.act_real_name_apply_doctor_name_value_tv)));
        assertEquals("示例人民医院", text(apply, R.id.act_real_name_apply_doctor_hospital_value_tv));
        assertEquals(1001, run.server.requests(APPLICATION).get(0).getInt("doctor_id"));

        // the back of the ID card, from the album
        AppRun.click(apply, R.id.act_real_name_apply_id_card_2_iv);
        AppRun.click(AppRun.latestDialog().findViewById(R.id.layout_photograph_album));
        // The album is started for a result; its intent is kept so the picked path can be sent
        // back as that result.
        Intent album = shadowOf(apply).getNextStartedActivityForResult().intent;
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "id-back.jpg");
        // An 8 by 8 image written as JPEG gives the app a readable picture at the picked path.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ArrayList<String> paths = new ArrayList<>(List.of(photo.getAbsolutePath()));
        shadowOf(apply).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("extra_data_key_select_paths", paths));
        AppRun.until(() -> apply.findViewById(R.id.act_real_name_apply_id_card_2_tv).getVisibility() == View.VISIBLE);
        // Picking the photo uploads it at once, before any submit.
        assertEquals(1, run.server.uploads().size());

        AppRun.click(apply, R.id.act_prescription_real_name_auth_submit_audit_tv);
        // A successful submit opens the state screen again.
        Intent next = run.nextIntent(apply);
        assertEquals(RealNameAuthStateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(UserRun.text(R.string.pre_fdd_real_name_apply_success), MainRun.latestToast());
        JSONObject sent = run.server.requests(SUBMIT).get(0);
        assertEquals(1001, sent.getInt("doctor_id"));
        String pictures = sent.get("picture_list").toString();
        // The sent list keeps the three loaded pictures and adds the new one under the name the
        // server stored it as.
        assertTrue(pictures, pictures.contains("id-front.jpg") && pictures.contains(run.server.uploads().get(0))
                && pictures.contains("qualification.jpg") && pictures.contains("practice.jpg"));
    }

    @Test
    public void anApplicationWithoutTheRequiredCertificatesIsNotSent() throws Exception {
        // Types 1, 3 and 13 are present; 13 is not a checked slot, so type 2, the practice photo,
        // is still missing.
        Activity apply = openApply(new JSONObject().put("real_name", "张医生").put("department_name", "心内科")
                .put("picture_list", new JSONArray().put(picture(1, "id.jpg")).put(picture(3, "qualification.jpg"))
                        .put(picture(13, "work.jpg"))));
        assertEquals("心内科", text(apply, R.id.act_real_name_apply_doctor_department_value_tv));

        AppRun.click(apply, R.id.act_prescription_real_name_auth_submit_audit_tv);
        assertEquals("请上传医生执业照", MainRun.latestToast());
        // A failed check sends nothing.
        assertTrue(run.server.requests(SUBMIT).isEmpty());
    }

    @Test
    public void eachMissingCertificateIsNamed() throws Exception {
        // Only type 1, the ID card, is present.
        Activity apply = openApply(new JSONObject().put("real_name", "张医生")
                .put("picture_list", new JSONArray().put(picture(1, "id-front.jpg"))));
        AppRun.click(apply, R.id.act_prescription_real_name_auth_submit_audit_tv);
        // Trace of the check order: with type 1 present and types 3 and 2 missing, the message
        // names the qualification photo, so type 3 is checked before type 2.
        assertEquals("请上传医生资格照", MainRun.latestToast());

        // a removed photo counts as missing again
        AppRun.click(apply, R.id.act_real_name_apply_id_card_1_iv);
        // Tapping a filled photo asks before removing it; confirming hides its label.
        UserRun.answerDialog("确定");
        assertEquals(View.GONE, apply.findViewById(R.id.act_real_name_apply_id_card_1_tv).getVisibility());
        AppRun.click(apply, R.id.act_prescription_real_name_auth_submit_audit_tv);
        // With the ID card slot now empty it is named ahead of the others, so it is checked first.
        assertEquals("请上传身份证照片", MainRun.latestToast());
        assertTrue(run.server.requests(SUBMIT).isEmpty());
    }

    @Test
    public void aRefusedSubmissionShowsTheServersReasonAndKeepsTheForm() throws Exception {
        // SUBMIT is refused with code 1010007 and a message, and that message is shown as the
        // toast.
        run.server.answerError(SUBMIT, 1010007, "资料不完整");
        Activity apply = openApply(new JSONObject().put("real_name", "张医生")
                .put("picture_list", new JSONArray().put(picture(1, "a.jpg")).put(picture(3, "b.jpg")).put(picture(2, "c.jpg"))));
        AppRun.click(apply, R.id.act_prescription_real_name_auth_submit_audit_tv);
        cn.velmeria.hospital.doctor.ui.dualref.DrRun.waitForToast("资料不完整");
        // The refused form stays open with its data.
        assertFalse(apply.isFinishing());
    }

    @Test
    public void anApplicationUnderReviewOrPassedShowsItsPanel() throws Exception {
        // State 3 shows the under-review panel and hides the refused one.
        Activity reviewing = openState(3, "");
        assertEquals(View.VISIBLE, reviewing.findViewById(R.id.act_pre_real_name_auth_is_audit_rl).getVisibility());
        assertEquals(View.GONE, reviewing.findViewById(R.id.act_pre_real_name_auth_audit_failure_rl).getVisibility());
        // Clears the recorded requests so the wait in openState sees only the second screen's
        // STATE request and not the first one's.
        run.server.reset();
        Activity passed = openState(1, "");
        // State 1 shows the passed panel.
        assertEquals(View.VISIBLE, passed.findViewById(R.id.act_pre_real_name_auth_audit_success_rl).getVisibility());
    }

    @Test
    public void aPhotoPickedFromTheAlbumIsLeftAsItWas() throws Exception {
        Activity apply = openApply(new JSONObject().put("real_name", "张医生").put("picture_list", new JSONArray()));
        AppRun.click(apply, R.id.act_real_name_apply_id_card_2_iv);
        AppRun.click(AppRun.latestDialog().findViewById(R.id.layout_photograph_album));
        Intent album = shadowOf(apply).getNextStartedActivityForResult().intent;
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "id-back.jpg");
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // The bytes are read before the pick so the check below can compare the file with what it
        // was.
        byte[] picked = Files.readAllBytes(photo.toPath());
        ArrayList<String> paths = new ArrayList<>(List.of(photo.getAbsolutePath()));
        shadowOf(apply).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("extra_data_key_select_paths", paths));
        AppRun.until(() -> apply.findViewById(R.id.act_real_name_apply_id_card_2_tv).getVisibility() == View.VISIBLE);
        // The file at the picked path is unchanged after the pick and upload.
        assertArrayEquals(picked, Files.readAllBytes(photo.toPath()));
    }
}
