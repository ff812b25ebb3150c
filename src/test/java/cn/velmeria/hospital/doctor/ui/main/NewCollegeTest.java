/*
 * Exercises the college tab, the second tab of the main screen, against recorded or error answers
 * of the college list route. It covers the first load, paging by pull-up, a failed page, the
 * finished-state filter and a reload on a second tap of the tab. Each test picks its records
 * before opening the tab. It then reads the requests the fake server logged under LIST to check
 * itemState, pageIndex and pageSize, and reads the RecyclerView's texts to check what is shown.
 */
package cn.velmeria.hospital.doctor.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.base.RedirectWebViewActivity;

import java.util.List;

import launch.AppRun;
import launch.Screens;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The college tab — its list by state, paging, opening an item, and the refresh on a
 * second tap of the tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class NewCollegeTest {

    /**
     * Route key under which the fake server logs and answers the college list request.
     */
    private static final String LIST = "path:cs-api/etp/item/college/list";

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        MainRun.reset();
        // No records are loaded here, because each test chooses tabs.json, college-pages.json or
        // an error answer itself before the tab opens.
        run = AppRun.start();
    }

    @After
    public void tearDown() {
        MainRun.closeAll();
        run.stop();
    }

    private MainActivity openCollege() throws Exception {
        MainActivity main = MainRun.openMain(run);
        // Child 1 of the tab layout is the college tab.
        AppRun.clickChild(main.findViewById(R.id.act_main_tab_ctl), 1);
        return main;
    }

    private static List<String> texts(MainActivity main) {
        return Screens.texts(main.findViewById(R.id.fragment_new_college_rv));
    }

    @Test
    public void theCollegeTabListsItemsAndOpensTheirLivePage() throws Exception {
        run.records("main/tabs.json");
        MainActivity main = openCollege();
        View list = main.findViewById(R.id.fragment_new_college_rv);
        MainRun.waitForText(list, "临床心电图进阶");

        assertTrue(texts(main).containsAll(List.of("基层心血管病防治", "本项目由省医学会主办,示例医院承办",
                "高血压的规范用药", "今天 19:30", "本项目由示例基金会赞助", "房颤的心电图识别")));
        // The first request asks for state 0, page 1 and 20 rows.
        JSONObject sent = run.server.requests(LIST).get(0);
        assertEquals(0, sent.getInt("itemState"));
        assertEquals(1, sent.getInt("pageIndex"));
        assertEquals(20, sent.getInt("pageSize"));

        // Tapping the first row opens RedirectWebViewActivity with item 11's live URL, with
        // user_id=1001 of the logged-in doctor appended.
        AppRun.clickChild(list, 0);
        Intent page = run.nextIntent(main);
        assertEquals(RedirectWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/live?id=11&user_id=1001", page.getStringExtra("extra_data_key_loading_url"));
    }

    @Test
    public void aPullUpLoadsTheNextPageUntilAllAreShownAndATapOnTheTabStartsAgain() throws Exception {
        run.records("main/college-pages.json");
        MainActivity main = openCollege();
        View list = main.findViewById(R.id.fragment_new_college_rv);
        MainRun.waitForText(list, "临床心电图进阶");
        // The extra settle lets any follow-up request run, so a count of one means no second page
        // was fetched on its own.
        AppRun.settle();
        assertEquals(1, run.server.requests(LIST).size());

        // The swipe goes to the refresh layout that wraps the list, and its pull-up asks for page
        // 2.
        MainRun.swipeUp(main.findViewById(R.id.fragment_new_college_srl));
        MainRun.waitForText(list, "心衰的长期管理");
        assertEquals(2, run.server.requests(LIST).get(1).getInt("pageIndex"));
        assertEquals(List.of("基层心血管病防治", "临床心电图进阶", "心衰的长期管理"), texts(main));

        // all three of three are shown: no further page is asked for
        MainRun.swipeUp(main.findViewById(R.id.fragment_new_college_srl));
        assertEquals(2, run.server.requests(LIST).size());

        // a second tap on the tab reloads from the first page
        run.server.reset();
        // After the server reset the request log starts empty, so the next request is read at
        // index 0, and the page records are loaded again for it.
        MainRun.records(run, "main/college-pages.json");
        AppRun.clickChild(main.findViewById(R.id.act_main_tab_ctl), 1);
        AppRun.until(() -> run.server.requests(LIST).size() == 1);
        AppRun.settle();
        assertEquals(1, run.server.requests(LIST).get(0).getInt("pageIndex"));
        // Only the first page's two items remain, so the reload replaced the three rows rather
        // than adding to them.
        assertEquals(List.of("基层心血管病防治", "临床心电图进阶"), texts(main));
    }

    @Test
    public void aFailedPullUpAsksForTheSamePageAgain() throws Exception {
        run.records("main/college-pages.json");
        MainActivity main = openCollege();
        MainRun.waitForText(main.findViewById(R.id.fragment_new_college_rv), "临床心电图进阶");
        AppRun.settle();

        run.server.reset();
        // The next list request fails with code -1, and the app then shows its no-network string
        // as a toast.
        run.server.answerError(LIST, -1, "");
        MainRun.swipeUp(main.findViewById(R.id.fragment_new_college_srl));
        AppRun.until(() -> getString(R.string.no_network_connection).equals(MainRun.latestToast()));
        // The failed request was for page 2.
        assertEquals(2, run.server.requests(LIST).get(0).getInt("pageIndex"));

        run.server.reset();
        MainRun.records(run, "main/college-pages.json");
        MainRun.swipeUp(main.findViewById(R.id.fragment_new_college_srl));
        AppRun.until(() -> !run.server.requests(LIST).isEmpty());
        // The retry asks for page 2 again, so the failure did not move the page counter on.
        assertEquals(2, run.server.requests(LIST).get(0).getInt("pageIndex"));
    }

    @Test
    public void theFinishedStateAsksForItsOwnItems() throws Exception {
        run.records("main/tabs.json");
        MainActivity main = openCollege();
        MainRun.waitForText(main.findViewById(R.id.fragment_new_college_rv), "临床心电图进阶");

        run.server.reset();
        // The one-item answer is in place before the state button is tapped, so the finished-state
        // request receives it.
        run.server.answer(LIST, new JSONObject("{\"code\":0,\"data\":{\"pages\":1,\"current\":1,\"total\":1,\"records\":["
                + "{\"itemId\":21,\"itemName\":\"2023年度心血管年会\",\"etpState\":1,\"liveUrl\":\"http://127.0.0.1/live?id=21\"}]}}"));
        AppRun.click(main, R.id.fragment_new_college_state_close_rb);
        MainRun.waitForText(main.findViewById(R.id.fragment_new_college_rv), "2023年度心血管年会");

        // itemState 1 is sent for the finished state, and the earlier item is gone, so the list
        // was replaced.
        assertEquals(1, run.server.requests(LIST).get(0).getInt("itemState"));
        assertFalse(texts(main).contains("临床心电图进阶"));
    }

    @Test
    public void aFailedLoadSaysTheNetworkIsDown() throws Exception {
        run.server.answerError(LIST, -1, "");
        openCollege();
        // First waits for the request to go out, then for any toast, and only then compares the
        // toast's text.
        AppRun.until(() -> !run.server.requests(LIST).isEmpty());
        AppRun.until(() -> MainRun.latestToast() != null);
        assertEquals(getString(R.string.no_network_connection), MainRun.latestToast());
    }

    /**
     * Resolves a string resource through the Robolectric application, so expected messages match
     * the app's own text.
     */
    private static String getString(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }
}
