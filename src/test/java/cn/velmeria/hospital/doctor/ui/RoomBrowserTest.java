/*
 * Opens RoomBrowserActivity the way a user would, through RoomPosterFileDialog on the main screen.
 * It checks the poster request, the save button, the script-bridge messages passed to
 * startFunction and link handling in the web view. posterPage builds a share info for appointment
 * 3001, types the title and returns the page that the create button starts. Tests queue or fail
 * the op:100638 answer before calling posterPage, because the request has been made by the time it
 * returns.
 */
package cn.velmeria.hospital.doctor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.consult.RoomShareInfo;
import cn.velmeria.hospital.doctor.ui.consult.ConsultDataManageActivity;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;
import cn.velmeria.hospital.doctor.view.room.RoomPosterFileDialog;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import launch.AppRun;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import rooms.RoomRun;

/**
 * The in-room web page of a room's poster: the poster made for a title, saved once it
 * is ready, and the page's own requests through its script bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomBrowserTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = RoomRun.start();
        run.login();
    }

    @After
    public void tearDown() {
        RoomRun.stop(run);
    }

    /** The poster page of appointment 3001, made from the poster dialog with the title typed. */
    private RoomBrowserActivity posterPage(String title) throws Exception {
        FragmentActivity main = run.open(MainActivity.class);
        RoomShareInfo shareInfo = new RoomShareInfo();
        shareInfo.setAppointmentId(3001);
        shareInfo.setPosterFile("http://poster.example/room?aid=3001");
        // The dialog is shown as a fragment and the loopers are settled, so its view exists before
        // the title field is looked up.
        RoomPosterFileDialog.newInstance(shareInfo).show(main.getSupportFragmentManager(), "poster");
        AppRun.settle();
        android.app.Dialog dialog = AppRun.latestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_room_poster_file_title_et)).setText(title);
        AppRun.click(dialog.findViewById(R.id.create_poster_file_tv));
        return (RoomBrowserActivity) run.next(main);
    }

    @Test
    public void thePosterOfATitleIsMadeSavedWhenReadyAndItsLinkShared() throws Exception {
        run.answer("op:100638", new JSONObject().put("file_url", "http://poster.example/3001.png"));
        RoomBrowserActivity page = posterPage("病例讨论");

        // The title is percent-encoded as UTF-8 and joined with an ampersand, because the poster
        // URL already has a query.
        assertEquals("http://poster.example/room?aid=3001&title=%E7%97%85%E4%BE%8B%E8%AE%A8%E8%AE%BA",
                page.getIntent().getStringExtra("_KEY_TO_QUERY_URL_"));
        JSONObject asked = run.server.requests("op:100638").get(0);
        assertEquals(3001, asked.getInt("appointment_id"));
        assertEquals("病例讨论", asked.getString("topic"));
        TextView save = page.findViewById(R.id.save_web_by_pic_tv);
        assertFalse(save.isEnabled());
        // The save button starts disabled and becomes enabled within six seconds of main-looper
        // time, once the poster is ready.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertTrue(save.isEnabled());
        assertEquals(page.getString(R.string.room_poster_save), save.getText().toString());

        // messageType 1 asks for the share sheet. Choosing copy-link puts shareUrl, not the poster
        // URL, on the clipboard and shows a toast.
        page.startFunction("{\"messageType\":1,\"shareTitle\":\"病例讨论\",\"shareUrl\":\"http://poster.example/s/3001\"}");
        AppRun.settle();
        RoomRun.clickItem(AppRun.latestDialog().getWindow().getDecorView(), page.getString(R.string.share_copy_link));
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://poster.example/s/3001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(RoomRun.toastShown(page.getString(R.string.share_link_copied)));
    }

    @Test
    public void withoutAPosterSavingTellsItCouldNotBeMade() throws Exception {
        // An error answer leaves no poster, so tapping save reports that the poster could not be
        // made instead of saving it.
        run.server.answerError("op:100638", 1030200, "海报未生成");
        RoomBrowserActivity page = posterPage("病例讨论");
        AppRun.click(page, R.id.save_web_by_pic_tv);

        assertTrue(RoomRun.toastShown(page.getString(R.string.room_poster_create_fail)));
    }

    @Test
    public void aPosterTheServerAnswersWithAnErrorCodeIsNotToldAsSaved() throws Exception {
        // The file exists and downloads but carries a code entry of 1030200. The page has to treat
        // it as a failed poster and never show the success toast.
        run.server.putFile("posters/3001.png", "海报未生成".getBytes(StandardCharsets.UTF_8), Map.of("code", "1030200"));
        run.answer("op:100638", new JSONObject().put("file_url", run.server.getBaseUrl() + "posters/3001.png"));
        RoomBrowserActivity page = posterPage("病例讨论");
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        AppRun.click(page, R.id.save_web_by_pic_tv);

        // waitForToast is used because the failure is reported only after the download. toastShown
        // then checks that the success text never appeared.
        RoomRun.waitForToast(page.getString(R.string.room_poster_create_fail));
        assertFalse(RoomRun.toastShown(page.getString(R.string.room_poster_create_success)));
    }

    @Test
    public void thePageOpensTheConsultDataOfItsAppointment() throws Exception {
        RoomBrowserActivity page = posterPage("资料");
        // messageType 2 with an appointmentId opens the consult data screen for that appointment.
        page.startFunction("{\"messageType\":2,\"appointmentId\":3001}");

        Intent data = run.nextIntent(page);
        assertEquals(ConsultDataManageActivity.class.getName(), data.getComponent().getClassName());
        assertEquals(3001, data.getIntExtra("extra_data_key_appointment_id", 0));
    }

    @Test
    public void aLinkOfThePageStaysOnItsOwnSite() throws Exception {
        RoomBrowserActivity page = posterPage("资料");
        WebView webView = page.findViewById(R.id.content_wv);
        ShadowWebView shadow = Shadows.shadowOf(webView);

        // A link on the poster's own host loads in the web view. A link on another host leaves the
        // last loaded URL unchanged.
        shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "http://poster.example/room/info");
        assertEquals("http://poster.example/room/info", shadow.getLastLoadedUrl());
        shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "https://news.example/article");
        assertEquals("http://poster.example/room/info", shadow.getLastLoadedUrl());
    }

    @Test
    public void aFinishedRegistrationIsToldAndClosesThePage() throws Exception {
        RoomBrowserActivity page = posterPage("登记");
        // messageType 1012 marks a finished registration: the page shows a toast and finishes.
        page.startFunction("{\"messageType\":1012}");
        AppRun.settle();

        assertTrue(RoomRun.toastShown("登记完成"));
        assertTrue(page.isFinishing());
    }
}
