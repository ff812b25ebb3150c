package cn.velmeria.hospital.doctor.ui.enterprise.elr;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCProjectInfo;
import cn.velmeria.hospital.doctor.ui.dutyclinic.DCProjectDetaislActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.DcRun;

import launch.AppRun;
import launch.Screens;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper of the ELR area: a project's hub opened as the user centre opens it, the
 * case-collection project (item 21) whose hub shows the "病例资料" button, and the template its
 * materials screen is answered with.
 */
public final class ElrRun {

    /** The case-collection project. */
    public static final int ITEM = 21;

    private ElrRun() {
    }

    /**
     * Opens the hub of a project as its entry in the user centre does (logging in first), and
     * waits for its details.
     */
    public static Activity hub(AppRun run, String project) throws Exception {
        DcRun.login(run);
        DCProjectInfo info = JsonHelper.toObject(new JSONObject(project), DCProjectInfo.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DCProjectDetaislActivity.class)
                .putExtra("extra_data_key_project_info", info);
        Activity hub = run.open(DCProjectDetaislActivity.class, intent);
        AppRun.until(() -> !run.server.requests("op:100627").isEmpty());
        AppRun.settle();
        return hub;
    }

    /**
     * Opens the case-collection project's hub. The project gives the address cases are mailed to
     * and the address of its WeChat code.
     */
    public static Activity hub(AppRun run) throws Exception {
        run.answer("op:100627", new JSONObject().put("item_id", ITEM).put("item_name", "骨髓瘤病例征集")
                .put("contact_emil", "elr@velmeria.cn").put("wx_code_url", run.server.getBaseUrl() + "files/wx-21.png")
                .put("role_set_btn", new JSONArray().put(new JSONObject().put("name", "material_stack").put("title", "病例资料"))));
        Activity hub = hub(run, "{\"item_id\":21,\"item_name\":\"骨髓瘤病例征集\",\"item_type\":2,\"fill_in_info\":{\"file_id\":0}}");
        View menu = hub.findViewById(R.id.fg_home_page_project_menu_rv);
        AppRun.until(() -> Screens.texts(menu).contains("病例资料"));
        return hub;
    }

    /** Opens the materials screen from the hub's "病例资料" button. */
    public static ELRMaterialActivity material(AppRun run) throws Exception {
        Activity hub = hub(run);
        DcRun.clickRow(hub.findViewById(R.id.fg_home_page_project_menu_rv), "病例资料");
        return (ELRMaterialActivity) run.next(hub);
    }

    /** The project's template (op 100189): a preview page and a file served by the stand-in. */
    public static JSONObject template(AppRun run) throws JSONException {
        String base = run.server.getBaseUrl();
        return new JSONObject().put("temp_id", 9).put("item_id", ITEM).put("file_name", "tmpl-21.docx")
                .put("original_name", "病例模板.docx").put("file_url", base + "files/tmpl-21.docx")
                .put("preview_url", base + "adws/preview/tmpl-21");
    }

    /** Clicks the list row that shows this text (the row, not the text view). */
    public static void clickRow(View root, String text) throws InterruptedException {
        View view = Screens.withText(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + Screens.texts(root));
        }
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        AppRun.click(view);
    }
}
