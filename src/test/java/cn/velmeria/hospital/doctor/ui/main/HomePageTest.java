/*
 * Robolectric tests open the main screen on its home tab and check what the recorded answers put
 * there: the banner count, menu tiles, duty text, page tabs, paging of the to-do list, banner
 * clicks and the consultation tile's authority check. Tests replace single routes through
 * MainRun.records to make the empty, refused and paged cases. One test opens a second MainActivity
 * to see which requests are repeated, and the last reads HomePageFragment's static hasAuthority
 * after a refused answer.
 */
package cn.velmeria.hospital.doctor.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.emr.EMRLaunchActivity;
import cn.velmeria.hospital.doctor.ui.user.BrowserActivity;
import cn.velmeria.hospital.doctor.view.AdViewPager;

import java.util.Arrays;
import java.util.List;

import launch.AppRun;
import launch.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The home tab — banner, menu tiles, duty projects, the pages of inquiries, to-dos, calls
 * and prescriptions to audit, and the consultation tile that needs the launch authority.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class HomePageTest {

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
     * Texts of the menu grid, in display order.
     */
    private static List<String> menus(MainActivity main) {
        return Screens.texts(main.findViewById(R.id.fg_home_page_menu_rv));
    }

    @Test
    public void theHomeTabShowsBannerMenusDutyAndItsPages() throws Exception {
        run.records("main/tabs.json");
        MainActivity main = MainRun.openMain(run);
        View home = main.findViewById(R.id.act_main_fl);
        // A to-do title appearing shows the home tab's pages have loaded.
        MainRun.waitForText(home, "王某某 胸痛待查 远程查房");

        AdViewPager banner = main.findViewById(R.id.home_header_banner_avp);
        assertEquals(2, banner.getCount());
        // With the recorded answers five tiles show, including 科室建设, which is missing in the test
        // with empty answers.
        assertEquals(Arrays.asList("患者管理", "会诊", "处方", "科室建设", "资料管理"), menus(main));
        assertEquals("值班项目：心内科线上值班", ((TextView) main.findViewById(R.id.fg_home_page_duty_tv)).getText().toString());
        assertEquals(Arrays.asList("问诊", "待办", "通话", "处方审核"), Screens.texts(main.findViewById(R.id.fg_home_page_tl)));
        // The banner request asks for banner_type 1 and the authority request names the logged-in
        // doctor 1001.
        assertEquals(1, run.server.requests("op:100011").get(0).getInt("banner_type"));
        assertEquals(1001, run.server.requests("op:100104").get(0).getInt("doctor_id"));

    }

    @Test
    public void aSecondHomeTabShowsTheBannersAlreadyFetched() throws Exception {
        run.records("main/tabs.json");
        MainActivity first = MainRun.openMain(run);
        // the header checks its stored banners and the home page fetches its list
        AppRun.until(() -> run.server.requests("op:100011").size() == 2
                && ((AdViewPager) first.findViewById(R.id.home_header_banner_avp)).getCount() == 2);
        // Settling lets any queued request be counted before the second screen opens.
        AppRun.settle();

        MainActivity second = MainRun.open(MainActivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class));
        AdViewPager banner = second.findViewById(R.id.home_header_banner_avp);
        AppRun.until(() -> banner.getCount() == 2);
        // After this settle the count below is final: two requests from the first screen and one
        // from the second screen's header.
        AppRun.settle();
        // only the header asks again; the home page's list comes from memory
        assertEquals(3, run.server.requests("op:100011").size());
    }

    @Test
    public void aWebBannerOpensItsPage() throws Exception {
        // One banner whose link_type "1" points at a web address.
        MainRun.records(run, "main/tabs.json", "op:100011", "{\"code\":0,\"data\":[{\"picture_name\":\"春季义诊\","
                + "\"picture_path\":\"banner/spring.jpg\",\"link_type\":\"1\",\"link_address\":\"http://127.0.0.1/spring.html\"}]}");
        MainActivity main = MainRun.openMain(run);
        AdViewPager banner = main.findViewById(R.id.home_header_banner_avp);
        // The click needs a page view, so wait until the pager has made one.
        AppRun.until(() -> banner.getChildCount() > 0);

        AppRun.click(banner.getChildAt(0).findViewById(R.id.item_homepage_banner_aiv));
        Intent page = run.nextIntent(main);
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/spring.html", page.getStringExtra("extra_data_key_loading_url"));
    }

    @Test
    public void theToDoPageLoadsItsNextPageAtItsEndUntilTheLast() throws Exception {
        // The answer is a JSON array of two answers handed out in turn: the first page with
        // is_finish 0, the second with is_finish 1.
        MainRun.records(run, "main/tabs.json", "op:102026", "[{\"code\":0,\"is_finish\":0,\"data\":[{\"appointment_id\":8801,"
                + "\"app_model\":3,\"appointment_stat\":4,\"title\":\"王某某 胸痛待查 远程查房\"}]},"
                + "{\"code\":0,\"is_finish\":1,\"data\":[{\"appointment_id\":8802,\"app_model\":3,\"appointment_stat\":8,"
                + "\"title\":\"刘某某 心悸 远程查房\",\"doctor_list\":[]}]}]");
        MainActivity main = MainRun.openMain(run);
        View todos = main.findViewById(R.id.fg_home_page_rounds_rv);
        MainRun.waitForText(todos, "王某某 胸痛待查 远程查房");

        // one row does not fill the list at 360x800: pulling up at its end asks for the next page
        MainRun.swipeUp(main.findViewById(R.id.fg_home_page_rounds_srl));
        MainRun.waitForText(todos, "刘某某 心悸 远程查房");
        // The second request asks for page 2, still ten rows.
        assertEquals(2, run.server.requests("op:102026").get(1).getInt("page_index"));
        assertEquals(10, run.server.requests("op:102026").get(1).getInt("page_size"));
        // the second page comes below the first
        assertEquals(2, ((RecyclerView) todos).getAdapter().getItemCount());

        // the last page is in: scrolling or pulling further asks for nothing
        MainRun.scrollToEnd(todos);
        // Pulling up again at the end after the page with is_finish 1 asks for nothing.
        MainRun.swipeUp(main.findViewById(R.id.fg_home_page_rounds_srl));
        // Still two requests in all, one per page.
        assertEquals(2, run.server.requests("op:102026").size());
    }

    @Test
    public void withoutProjectsDutyOrAuditTheHomeTabShowsOnlyItsFixedParts() throws Exception {
        // Empty answers for op:100532 and op:100577, and auth 0 from op:301029.
        MainRun.records(run, "main/tabs.json", "op:100532", "{\"code\":0,\"data\":[]}",
                "op:100577", "{\"code\":0,\"data\":[]}", "op:301029", "{\"code\":0,\"data\":{\"auth\":0}}");
        MainActivity main = MainRun.openMain(run);
        // The wait covers the last overridden requests, then settle, so the menu and tabs reflect
        // every answer.
        AppRun.until(() -> !run.server.requests("op:100577").isEmpty() && !run.server.requests("op:301029").isEmpty());
        AppRun.settle();

        // With these answers the 科室建设 tile, the duty row and the 处方审核 tab are all gone.
        assertEquals(Arrays.asList("患者管理", "会诊", "处方", "资料管理"), menus(main));
        assertEquals(View.GONE, main.findViewById(R.id.fg_home_page_duty_ll).getVisibility());
        assertEquals(Arrays.asList("问诊", "待办", "通话"), Screens.texts(main.findViewById(R.id.fg_home_page_tl)));
    }

    @Test
    public void theConsultationTileNeedsTheLaunchAuthority() throws Exception {
        // service_type 1 alone in the authority answer leaves the doctor without the launch
        // authority.
        MainRun.records(run, "main/tabs.json", "op:100104", "{\"code\":0,\"data\":[{\"service_type\":1}]}");
        MainActivity main = MainRun.openMain(run);
        AppRun.until(() -> !run.server.requests("op:100104").isEmpty());
        AppRun.settle();
        RecyclerView tiles = main.findViewById(R.id.fg_home_page_menu_rv);

        // Tile index 1 is 会诊, the consultation tile.
        AppRun.clickChild(tiles, 1);
        assertTrue(Screens.texts(AppRun.latestDialog().getWindow().getDecorView()).contains("您暂无发起权限"));
    }

    @Test
    public void withTheLaunchAuthorityTheConsultationTileOpensTheLaunchPage() throws Exception {
        run.records("main/tabs.json");
        MainActivity main = MainRun.openMain(run);
        AppRun.until(() -> !run.server.requests("op:100104").isEmpty());
        AppRun.settle();

        // With the recorded authority answer the same tile starts the launch page instead of a
        // dialog.
        AppRun.clickChild(main.findViewById(R.id.fg_home_page_menu_rv), 1);
        assertEquals(EMRLaunchActivity.class.getName(), run.nextIntent(main).getComponent().getClassName());
    }

    @Test
    public void aRefusedAuthorityRequestShowsTheServersMessage() throws Exception {
        // The authority request is refused with a server message, which is shown as a toast.
        MainRun.records(run, "main/tabs.json", "op:100104", "{\"code\":1030100,\"message\":\"医生资质审核中\"}");
        MainRun.openMain(run);
        cn.velmeria.hospital.doctor.ui.dualref.DrRun.waitForToast("医生资质审核中");
        // hasAuthority is static, so it can be read straight after the refused answer; authority 3
        // is not granted.
        assertFalse(HomePageFragment.hasAuthority(3));
    }
}
