/*
 * Follows the launch from AppStartActivity through consent and the AppService start to the screen
 * that comes next. Tests queue an answer for the GK call, launch with a chosen intent and click
 * dialogs by their text. They then play the system's part with runStartedService, since the app
 * only asks for the service and the next screen depends on what the service reports. storeDoctor
 * fakes earlier use through SpUtils and the user table, which skips the consent note and the
 * guide. The retry test makes the GK call fail so it can count attempts.
 */
package cn.velmeria.hospital.doctor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import app.config.ServerConfig;
import app.database.DoctorDatabaseHelper;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppService;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;
import cn.velmeria.hospital.doctor.ui.main.MainRun;
import cn.velmeria.hospital.doctor.ui.user.BrowserActivity;
import cn.velmeria.hospital.doctor.ui.user.LoginMessageActivity;
import cn.velmeria.hospital.doctor.ui.user.MyDataBingDoctorActivity;
import cn.velmeria.hospital.doctor.ui.user.PatientMaterialManagerActivity;
import cn.velmeria.utils.SpUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import launch.AppRun;
import launch.Screens;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import storage.StorageManager;

/**
 * The launch — consent to the user note, the network service, then the guide, the login
 * or the main screen; and the retries when the network component does not start.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Key of the network component call. A result string of true lets the start go on; false makes
     * the app start the service again.
     */
    private static final String GK = "ppcp:setGKDomain";

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        MainRun.reset();
        run = AppRun.start();
    }

    @After
    public void tearDown() {
        MainRun.closeAll();
        run.stop();
    }

    /**
     * Uses the same action and category as the home-screen icon, so the launch takes the plain
     * path rather than the link or file path.
     */
    private Activity launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), AppStartActivity.class);
        return MainRun.open(AppStartActivity.class, launcher);
    }

    /** Runs the service the launch screen started, as the system would. */
    private static void runStartedService() throws InterruptedException {
        // Robolectric does not run services by itself. The start intent is taken from the
        // application shadow and checked to name AppService. The service is then created and given
        // one start command before the loopers settle.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("no service started", service);
        assertEquals(AppService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(AppService.class, service).create().startCommand(0, 1);
        AppRun.settle();
    }

    /** A doctor who consented, saw this version's guide and logged in before. */
    private static void storeDoctor() {
        // The consent flag, plus a guide version equal to the current VERSION_CODE, let a launch
        // skip both the note and the guide. The row with is_using 1 is the stored login that takes
        // the start to the main screen.
        SpUtils.getDefault().putBoolean("key_user_note_tips", true);
        SpUtils.getDefault().putInt("key_guide_page_current_version", ServerConfig.VERSION_CODE);
        ContentValues user = new ContentValues();
        user.put("user_id", 1001);
        user.put("user_name", "张医生");
        user.put("login_auth_key", "key-1001");
        user.put("is_using", 1);
        user.put("last_login_dt", "2024-05-01 08:00:00");
        DoctorDatabaseHelper.getInstance().getWritableDatabase().insert("t_user_info", null, user);
    }

    private static List<String> texts(Dialog dialog) {
        return Screens.texts(dialog.getWindow().getDecorView());
    }

    @Test
    public void aFirstLaunchAsksForConsentThenShowsTheGuideThenTheLogin() throws Exception {
        // The GK answer has to be queued before launch, because the service run after consent
        // sends the request.
        run.server.answer(GK, new JSONObject("{\"code\":0,\"result\":\"true\"}"));
        Activity start = launch();
        Dialog note = AppRun.latestDialog();
        assertTrue(texts(note).containsAll(List.of("用户须知", "不同意", "同意")));

        AppRun.click(note.getWindow().getDecorView(), "同意");
        runStartedService();
        Activity guide = run.next(start);
        assertEquals(GuideActivity.class, guide.getClass());
        assertEquals(1, run.server.requests(GK).size());
        assertTrue(SpUtils.getDefault().getBoolean("key_user_note_tips", false));

        AppRun.click(guide, R.id.activity_guide_enter_btn);
        assertEquals(LoginMessageActivity.class.getName(), run.nextIntent(guide).getComponent().getClassName());
        // Leaving the guide stores the current VERSION_CODE, the same value storeDoctor sets to
        // skip the guide on later launches.
        assertEquals(ServerConfig.VERSION_CODE, SpUtils.getDefault().getInt("key_guide_page_current_version", -1));
    }

    @Test
    public void aMeetingLinkOnTheFirstLaunchGoesThroughTheGuideToTheMeetingDialog() throws Exception {
        run.server.answer(GK, new JSONObject("{\"code\":0,\"result\":\"true\"}"));
        // A VIEW link whose query carries metting_id. The meeting id survives consent and the
        // guide, and ends in the meeting dialog over the login screen.
        Activity start = MainRun.open(AppStartActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("tnih://clinic.example/main?metting_id=8001")));
        AppRun.click(AppRun.latestDialog().getWindow().getDecorView(), "同意");
        runStartedService();
        Activity guide = run.next(start);
        AppRun.click(guide, R.id.activity_guide_enter_btn);

        assertEquals(LoginMessageActivity.class, run.next(guide).getClass());
        assertNotNull(AppRun.latestDialog().findViewById(R.id.dialog_login_meeting_input_view_phone_et));
        assertTrue(AppRun.latestDialog().isShowing());
    }

    @Test
    public void aFileOpenedWithTheAppWaitsToBeBoundToADoctor() throws Exception {
        run.server.answer(GK, new JSONObject("{\"code\":0,\"result\":\"true\"}"));
        storeDoctor();
        File opened = new File(RuntimeEnvironment.getApplication().getCacheDir(), "化验单.pdf");
        Files.write(opened.toPath(), "检验结果".getBytes("UTF-8"));

        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(opened), "application/pdf");
        // Resolving the PDF view intent shows that the manifest routes opened files to
        // AppStartActivity, not just that the test can open that activity directly.
        assertEquals(AppStartActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, 0).activityInfo.name);

        Activity start = MainRun.open(AppStartActivity.class, view);
        // With a stored doctor, the material manager opens before the service runs, and the main
        // screen is started behind it once the service has run.
        Activity manager = run.next(start);
        assertEquals(PatientMaterialManagerActivity.class, manager.getClass());
        runStartedService();
        assertEquals(MainActivity.class.getName(), run.nextIntent(start).getComponent().getClassName());
        assertEquals("化验单.pdf", ((TextView) manager.findViewById(R.id.act_patient_material_manager_pending_name_tv)).getText().toString());

        AppRun.click(manager, R.id.act_patient_material_manager_bind_doctor_btn);
        Intent bind = run.nextIntent(manager);
        assertEquals(MyDataBingDoctorActivity.class.getName(), bind.getComponent().getClassName());
        // Binding passes a copy, not the opened file: its path lies under the download directory
        // and its bytes match what was written.
        File copy = new File(bind.getStringExtra("extra_data_key_local_path"));
        assertTrue(copy.getPath().startsWith(StorageManager.getInstance().getDownloadDir()));
        assertEquals("检验结果", new String(Files.readAllBytes(copy.toPath()), "UTF-8"));
    }

    @Test
    public void theLinksOfTheUserNoteOpenTheAgreementAndThePolicy() throws Exception {
        Activity start = launch();
        TextView content = AppRun.latestDialog().findViewById(R.id.dialog_user_note_content_tv);
        Spanned text = (Spanned) content.getText();

        for (String title : new String[]{"《用户协议》", "《隐私政策》"}) {
            int at = text.toString().indexOf(title);
            // Finds the ClickableSpan covering each bracketed title in the note's text and calls
            // onClick on it, as a tap on that text would.
            ClickableSpan[] links = text.getSpans(at, at + title.length(), ClickableSpan.class);
            links[0].onClick(content);
            Intent page = run.nextIntent(start);
            assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
            assertTrue(page.getStringExtra("extra_data_key_loading_url").startsWith(ServerConfig.getWebPageBaseUrl()));
        }
        // reading them leaves the note up, and nothing starts
        assertTrue(AppRun.latestDialog().isShowing());
        // Opening the pages neither closes the note nor counts as consent, so no service has been
        // started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void decliningAsksAgainAndAgreeingThereStartsTheApp() throws Exception {
        run.server.answer(GK, new JSONObject("{\"code\":0,\"result\":\"true\"}"));
        launch();
        AppRun.click(AppRun.latestDialog().getWindow().getDecorView(), "不同意");
        // Declining starts nothing and shows a second dialog with exit and agree-and-enter
        // buttons. Agreeing there starts the service just as the first dialog does.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        Dialog regulatory = AppRun.latestDialog();
        assertTrue(texts(regulatory).containsAll(List.of("退出", "同意并进入")));
        AppRun.click(regulatory.getWindow().getDecorView(), "同意并进入");
        runStartedService();
        assertEquals(1, run.server.requests(GK).size());
    }

    @Test
    public void aLaterLaunchWithAStoredDoctorOpensTheMainScreen() throws Exception {
        run.server.answer(GK, new JSONObject("{\"code\":0,\"result\":\"true\"}"));
        storeDoctor();

        Activity start = launch();
        // A stored doctor skips the note, so no dialog appears before the service runs.
        assertNull(AppRun.latestDialog());
        runStartedService();
        assertEquals(MainActivity.class.getName(), run.nextIntent(start).getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void aNetworkStartThatFailsIsRetriedThreeTimesThenTheDoctorIsAsked() throws Exception {
        run.server.answer(GK, new JSONObject("{\"code\":0,\"result\":\"false\"}"));
        SpUtils.getDefault().putBoolean("key_user_note_tips", true);
        launch();
        // Each pass runs the service the app started, and each gets result false. After passes 1
        // to 3 the app starts the service again without a dialog, so the 4 requests are one first
        // try plus three retries.
        for (int attempt = 0; attempt < 4; attempt++) {
            assertNull(AppRun.latestDialog());
            runStartedService();
        }
        assertEquals(4, run.server.requests(GK).size());
        Dialog error = AppRun.latestDialog();
        assertTrue(texts(error).contains("网络组件初始化失败，请重试"));

        // Confirming the error dialog starts the service once more, giving a fifth GK request; the
        // single false answer serves every attempt.
        AppRun.click(error.getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(R.string.sure));
        runStartedService();
        assertEquals(5, run.server.requests(GK).size());
    }
}
