/*
 * Checks the edge rules of the guide literature list. Each test opens it through
 * GuideLiteratureTest.openGuides on records from college/guide.json, and some tests replace the
 * op:100261 search answer. Every search goes out as an op:100261 request. The tests count those
 * requests to know when a filter choice or a page load has reached the server, and read their
 * fields to check what was asked. openFilter is the shared way into the popup that holds the
 * department, disease and year lists.
 */
package cn.velmeria.hospital.doctor.ui.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.main.MainRun;
import cn.velmeria.hospital.doctor.ui.user.BrowserActivity;
import cn.velmeria.hospital.doctor.ui.user.UserRun;

import launch.AppRun;
import launch.Screens;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The rules of the guide literature search: empty results, going back to all
 * departments, guides that are web pages, and paging.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class GuideLiteratureRulesTest {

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

    /** Opens the filter popup and gives its content. */
    private static View openFilter(Activity guides) throws Exception {
        AppRun.click(guides, R.id.activity_guide_literature_screen_view);
        // After the screen view is clicked, the filter is the latest popup the application showed,
        // and its content view holds the lists and the confirm button.
        return ((PopupWindow) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).getContentView();
    }

    @Test
    public void anEmptyResultShowsTheEmptyView() throws Exception {
        // is_finish 1 with an empty data list means a single page with nothing on it.
        MainRun.records(run, "college/guide.json", "op:100261", "{\"code\":0,\"is_finish\":1,\"data\":[]}");
        Activity guides = GuideLiteratureTest.openGuides(run);
        AppRun.until(() -> !run.server.requests("op:100261").isEmpty());
        // Settling after the request lets its answer reach the screen before the empty view is
        // checked.
        AppRun.settle();
        assertEquals(View.VISIBLE, guides.findViewById(R.id.activity_guide_empty_view).getVisibility());
    }

    @Test
    public void choosingAllDepartmentsAgainSearchesThemAll() throws Exception {
        run.records("college/guide.json");
        Activity guides = GuideLiteratureTest.openGuides(run);
        View filter = openFilter(guides);
        View departments = filter.findViewById(R.id.dialog_guide_literature_department_recycler_view);
        MainRun.waitForText(departments, "神经内科");
        UserRun.clickRow(departments, "神经内科");
        AppRun.click(filter.findViewById(R.id.dialog_guide_literature_determine_tv));
        // The first request is the one the screen sends on opening, so the department choice is
        // the second.
        AppRun.until(() -> run.server.requests("op:100261").size() == 2);
        assertEquals(4002, run.server.requests("op:100261").get(1).getInt("department_id"));

        // The popup content is taken again before the second choice instead of reusing the first
        // content view.
        filter = openFilter(guides);
        AppRun.click(filter.findViewById(R.id.dialog_guide_literature_department_all_tv));
        AppRun.click(filter.findViewById(R.id.dialog_guide_literature_determine_tv));
        AppRun.until(() -> run.server.requests("op:100261").size() == 3);
        JSONObject all = run.server.requests("op:100261").get(2);
        // Choosing all departments sets department_id back to 0, clears the disease name and
        // returns the header to its default label.
        assertEquals(0, all.getInt("department_id"));
        assertEquals("", all.getString("disease_name"));
        assertEquals("科室", ((TextView) guides.findViewById(R.id.activity_guide_literature_department_tv)).getText().toString());
    }

    @Test
    public void aGuideThatIsAWebPageOpensInTheBrowser() throws Exception {
        run.records("college/guide.json");
        Activity guides = GuideLiteratureTest.openGuides(run);
        View list = guides.findViewById(R.id.activity_guide_literature_rv);
        MainRun.waitForText(list, "心房颤动诊断和治疗中国指南");
        UserRun.clickRow(list, "心房颤动诊断和治疗中国指南");
        // This guide's url ends in .html and opens BrowserActivity with its url and title as
        // extras, while the .pdf guide in GuideLiteratureTest opens PDFViewActivity.
        Intent page = run.nextIntent(guides);
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/guide/af.html", page.getStringExtra("extra_data_key_loading_url"));
        assertEquals("心房颤动诊断和治疗中国指南", page.getStringExtra("extra_data_key_title"));
    }

    @Test
    public void theNextPageIsAddedUntilTheLast() throws Exception {
        // The answer is a list of two, which the test expects to go to the first and second
        // searches in turn: a first page with is_finish 0, then a last page with is_finish 1, each
        // holding one guide.
        MainRun.records(run, "college/guide.json", "op:100261", "[{\"code\":0,\"is_finish\":0,\"data\":["
                + "{\"material_name\":\"中国高血压防治指南（2023）\",\"content_url\":\"http://127.0.0.1/guide/hypertension.pdf\"}]},"
                + "{\"code\":0,\"is_finish\":1,\"data\":[{\"material_name\":\"中国心力衰竭诊断和治疗指南\","
                + "\"content_url\":\"http://127.0.0.1/guide/hf.pdf\"}]}]");
        Activity guides = GuideLiteratureTest.openGuides(run);
        View list = guides.findViewById(R.id.activity_guide_literature_rv);
        MainRun.waitForText(list, "中国高血压防治指南（2023）");

        // Swiping up the refresh layout asks for the next page.
        MainRun.swipeUp(guides.findViewById(R.id.activity_guide_literature_srl));
        MainRun.waitForText(list, "中国心力衰竭诊断和治疗指南");
        // The second request asks for page_index 2, and the first page's guide is still listed, so
        // the pages are appended.
        assertEquals(2, run.server.requests("op:100261").get(1).getInt("page_index"));
        assertNotNull(Screens.withText(list, "中国高血压防治指南（2023）"));

        // 最后一页之后不再加载
        MainRun.swipeUp(guides.findViewById(R.id.activity_guide_literature_srl));
        // The count stays at two because the second answer carried is_finish 1.
        assertEquals(2, run.server.requests("op:100261").size());
    }
}
