/*
 * Opens the guide literature screen directly with an intent and checks the defaults of its first
 * search. It then narrows the search by department, disease and year through the filter popup, and
 * opens a guide. openGuides is shared with GuideLiteratureRulesTest. Each search is an op:100261
 * request whose department_id, disease_name, mat_year and page_index the server records, and the
 * header labels show each choice once it is confirmed.
 */
package cn.velmeria.hospital.doctor.ui.college;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.PDFViewActivity;
import cn.velmeria.hospital.doctor.ui.main.MainRun;
import cn.velmeria.hospital.doctor.ui.user.UserRun;

import launch.AppRun;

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
 * Guide literature, searched by department, disease and year, and opened. Nothing in the
 * program opens the screen, so it is opened itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class GuideLiteratureTest {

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

    static Activity openGuides(AppRun run) throws Exception {
        // Login comes before the open, and the screen sends its first search as soon as it opens,
        // as the tests' first op:100261 request shows.
        run.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideLiteratureActivity.class);
        intent.putExtra("extra_data_key_college_tab_name", "指南文献");
        return MainRun.open(GuideLiteratureActivity.class, intent);
    }

    private static String text(Activity screen, int id) {
        // Reads a header label as a plain string.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void guidesAreFilteredByDepartmentDiseaseAndYearAndOpened() throws Exception {
        run.records("college/guide.json");
        Activity guides = openGuides(run);
        View list = guides.findViewById(R.id.activity_guide_literature_rv);
        MainRun.waitForText(list, "中国高血压防治指南（2023）");
        JSONObject first = run.server.requests("op:100261").get(0);
        // The first search has no filters: department 0, an empty disease and year, and page 1.
        assertEquals(0, first.getInt("department_id"));
        assertEquals("", first.getString("disease_name"));
        assertEquals("", first.getString("mat_year"));
        assertEquals(1, first.getInt("page_index"));

        AppRun.click(guides, R.id.activity_guide_literature_screen_view);
        View filter = ((PopupWindow) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).getContentView();
        View departments = filter.findViewById(R.id.dialog_guide_literature_department_recycler_view);
        // Each list is waited for before its row is clicked, and the choices go in department,
        // disease, year order.
        MainRun.waitForText(departments, "心内科");
        UserRun.clickRow(departments, "心内科");
        View diseases = filter.findViewById(R.id.dialog_guide_literature_disease_recycler_view);
        MainRun.waitForText(diseases, "心房颤动");
        UserRun.clickRow(diseases, "心房颤动");
        View years = filter.findViewById(R.id.dialog_guide_literature_year_recycler_view);
        MainRun.waitForText(years, "2023");
        UserRun.clickRow(years, "2023");
        // Confirming sends the filtered search, which the wait below sees as the second op:100261
        // request.
        AppRun.click(filter.findViewById(R.id.dialog_guide_literature_determine_tv));

        AppRun.until(() -> run.server.requests("op:100261").size() == 2);
        JSONObject filtered = run.server.requests("op:100261").get(1);
        assertEquals(4001, filtered.getInt("department_id"));
        assertEquals("心房颤动", filtered.getString("disease_name"));
        assertEquals("2023", filtered.getString("mat_year"));
        // The header labels take the chosen names in place of their defaults.
        assertEquals("心内科", text(guides, R.id.activity_guide_literature_department_tv));
        assertEquals("心房颤动", text(guides, R.id.activity_guide_literature_disease_tv));
        assertEquals("2023", text(guides, R.id.activity_guide_literature_year_tv));

        MainRun.waitForText(list, "中国高血压防治指南（2023）");
        UserRun.clickRow(list, "中国高血压防治指南（2023）");
        // This guide's url ends in .pdf, and it opens PDFViewActivity with that url as pdf_url.
        Intent pdf = run.nextIntent(guides);
        assertEquals(PDFViewActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("http://127.0.0.1/guide/hypertension.pdf", pdf.getStringExtra("pdf_url"));
    }
}
