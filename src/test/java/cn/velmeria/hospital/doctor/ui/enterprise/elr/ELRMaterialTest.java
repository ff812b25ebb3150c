/*
 * Drives the case-materials screen from end to end under Robolectric. Each test queues answers for
 * the server ops the screen calls: 100189 for the template, 100190 for the e-mail send and 100587
 * for a page of uploaded cases. It then opens the screen through the project hub, clicks tabs,
 * buttons and dialogs, and checks the recorded requests, toasts, list texts and started intents. A
 * new app run is started before each test and stopped after it, so queued answers and recorded
 * requests never carry from one test to the next. Answers are queued before the screen opens
 * because the template request is awaited with no click in between.
 */
package cn.velmeria.hospital.doctor.ui.enterprise.elr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.dualref.DrRun;
import cn.velmeria.hospital.doctor.ui.dutyclinic.DcRun;

import java.nio.charset.StandardCharsets;
import java.util.List;

import launch.AppRun;
import launch.Screens;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The project's case materials, opened from the hub's "病例资料" button: the template
 * is previewed, e-mailed to an address the doctor enters, or downloaded and opened; the uploaded
 * cases are listed, page by page, and downloaded; the address that cases are sent to is shown,
 * and the WeChat screen is given the project's code.
 */
@RunWith(RobolectricTestRunner.class)
public class ELRMaterialTest {

    /**
     * The app run for the current test; its server holds the queued answers and recorded requests
     * that the assertions read.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own app and server, so request lists start empty.
        run = DcRun.start();
    }

    @After
    public void tearDown() {
        // JUnit runs this even when a test fails, so a failed test does not leave its app running.
        DcRun.stop(run);
    }

    /** Types an address into the e-mail dialog the template tab opened, and sends it. */
    private static void sendTo(View root, String address) throws InterruptedException {
        // The button opens the dialog, so it must be clicked before latestDialog can return that
        // dialog.
        AppRun.click(root, "发送到邮箱");
        Dialog dialog = AppRun.latestDialog();
        ((EditText) dialog.findViewById(R.id.layout_email_input_dialog_email_et)).setText(address);
        // The send is triggered through the view with the negative_tv id.
        AppRun.click(dialog.findViewById(R.id.layout_email_input_dialog_negative_tv));
    }

    /**
     * One row as op 100587 returns it. The file name is derived from the id, so 503 gives
     * case-503.pdf. State is fixed at 2, and the item is always ITEM.
     */
    private static JSONObject aCase(int materialId, String title, String fileUrl) throws Exception {
        return new JSONObject().put("material_id", materialId).put("item_id", ElrRun.ITEM).put("title", title)
                .put("file_name", "case-" + materialId + ".pdf").put("file_url", fileUrl).put("state", 2)
                .put("insert_dt", "2023-03-05 10:20:00");
    }

    @Test
    public void templateEmailedCasesListedAndSentByWeChat() throws Exception {
        // Queued before the screen opens, since the screen asks for the template without any click
        // and exactly one request is then awaited.
        run.answer("op:100189", ElrRun.template(run));
        // The case list for the upload tab comes from the recorded answers in this file.
        run.records("elr/cases.json");
        ELRMaterialActivity material = ElrRun.material(run);
        View root = material.getWindow().getDecorView();
        // Screens.show is the failure message, so a failing check prints what the screen shows.
        assertTrue(Screens.show(material), Screens.texts(root).contains("病例资料"));
        // The request is sent asynchronously, so the test polls until it has arrived before
        // reading its item_id.
        AppRun.until(() -> run.server.requests("op:100189").size() == 1);
        assertEquals(ElrRun.ITEM, run.server.requests("op:100189").get(0).getInt("item_id"));
        WebView preview = material.findViewById(R.id.fragment_elr_download_template_wv);
        // The preview loads the template answer's preview_url, which is base plus
        // adws/preview/tmpl-21. It is polled because the load follows the answer.
        AppRun.until(() -> (run.server.getBaseUrl() + "adws/preview/tmpl-21").equals(shadowOf(preview).getLastLoadedUrl()));

        // A null answer is enough for the send to count as a success and show the success toast.
        run.answer("op:100190", null);
        // The leading and trailing spaces check that the address is trimmed before it is sent.
        sendTo(root, " wang@hospital.cn ");
        DrRun.waitForToast("邮件发送成功");
        JSONObject sent = run.server.requests("op:100190").get(0);
        assertEquals(ElrRun.ITEM, sent.getInt("item_id"));
        assertEquals("wang@hospital.cn", sent.getString("email"));
        // The file name sent is the template's file_name, not its original_name.
        assertEquals("tmpl-21.docx", sent.getString("file_name"));
        assertEquals(1, sent.getInt("file_type"));

        // Showing the upload tab makes the first list request, which has page_index 1.
        AppRun.click(root, "上传病例");
        AppRun.until(() -> Screens.texts(root).contains("王某某 初诊病例"));
        assertEquals(1, run.server.requests("op:100587").get(0).getInt("page_index"));
        List<String> texts = Screens.texts(root);
        // The status labels, the supplement line and the expert line come from the recorded cases.
        // The expert label's inner spaces must match exactly.
        assertTrue(texts.toString(), texts.containsAll(List.of("2023-03-05", "审核中", "李某某 复诊病例", "待补充",
                "补充内容：请补充血常规", "专      家：赵医生 市一医院")));

        AppRun.click(root, "发送邮件");
        // run.next returns the activity that the materials screen started.
        Activity email = run.next(material);
        assertTrue(Screens.show(email), Screens.texts(email.getWindow().getDecorView()).contains("elr@velmeria.cn"));
        // Copying puts only the contact address into the clipboard's first item, with nothing
        // added around it.
        AppRun.click(email, R.id.activity_elr_send_email_copy_btn);
        ClipboardManager clipboard = (ClipboardManager) email.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("elr@velmeria.cn", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The WeChat button is on the materials screen, so root is used again. The code URL comes
        // from the wx_code_url of the hub's project answer.
        AppRun.click(root, "发送微信");
        Intent weChat = run.nextIntent(material);
        assertEquals(ELRSendWeChatActivity.class.getName(), weChat.getComponent().getClassName());
        assertEquals(run.server.getBaseUrl() + "files/wx-21.png", weChat.getStringExtra("wx_code_url"));
    }

    /**
     * Both files are put on the server so that both downloads succeed and each ends in a view
     * intent.
     */
    @Test
    public void templateAndCaseOpenedFromTheirDownloads() throws Exception {
        String base = run.server.getBaseUrl();
        run.server.putFile("files/tmpl-21.docx", "模板".getBytes(StandardCharsets.UTF_8));
        run.server.putFile("files/case-503.pdf", "%PDF-1.4".getBytes(StandardCharsets.UTF_8));
        run.answer("op:100189", ElrRun.template(run));
        // A single case whose file_url points at the PDF put on the server above.
        run.answer("op:100587", new JSONArray().put(aCase(503, "孙某某 病例", base + "files/case-503.pdf")));
        ELRMaterialActivity material = ElrRun.material(run);
        View root = material.getWindow().getDecorView();
        AppRun.until(() -> run.server.requests("op:100189").size() == 1);
        AppRun.click(root, "下载模板");
        Intent template = run.nextIntent(material);
        assertEquals(Intent.ACTION_VIEW, template.getAction());
        // The MIME type is the Word document type that matches the .docx file.
        assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", template.getType());
        // The data string ends in a percent-encoded name rather than tmpl-21.docx, so the suffix
        // is compared in its encoded form.
        assertTrue(template.getDataString(), template.getDataString().endsWith("%E7%97%85%E4%BE%8B%E6%A8%A1%E6%9D%BF.docx"));

        AppRun.click(root, "上传病例");
        AppRun.until(() -> Screens.texts(root).contains("孙某某 病例"));
        AppRun.click(root, "下载病例");
        Intent opened = run.nextIntent(material);
        assertEquals("application/pdf", opened.getType());
        // The case is opened under the name derived in aCase from its id 503.
        assertTrue(opened.getDataString(), opened.getDataString().endsWith("case-503.pdf"));
    }

    @Test
    public void aTemplateThatDidNotLoadIsNeitherSentNorDownloaded() throws Exception {
        // The template request fails with code 1001, so the screen holds no template.
        run.server.answerError("op:100189", 1001, "模板不存在");
        ELRMaterialActivity material = ElrRun.material(run);
        View root = material.getWindow().getDecorView();
        DrRun.waitForToast("加载数据失败");
        // With no template, a download reports failure instead of starting an intent.
        AppRun.click(root, "下载模板");
        DrRun.waitForToast("模板下载失败，请重试！");
        sendTo(root, "wang@hospital.cn");
        DrRun.waitForToast("模板获取失败，无法发送到邮箱");
        // A send without a template is refused on the device and never reaches the server.
        assertTrue(run.server.requests("op:100190").isEmpty());
    }

    @Test
    public void theEmailNeedsAnAddressAndAFailedSendIsReported() throws Exception {
        run.answer("op:100189", ElrRun.template(run));
        ELRMaterialActivity material = ElrRun.material(run);
        View root = material.getWindow().getDecorView();
        AppRun.until(() -> run.server.requests("op:100189").size() == 1);
        // An address of only spaces counts as empty, so nothing is sent and the dialog stays open.
        sendTo(root, "  ");
        DrRun.waitForToast("请输入邮箱地址");
        // The same dialog is still shown, so the second attempt types into it.
        Dialog dialog = AppRun.latestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(run.server.requests("op:100190").isEmpty());

        // The error answer is queued before the retry, so the retry gets it.
        run.server.answerError("op:100190", 1002, "邮件服务不可用");
        ((EditText) dialog.findViewById(R.id.layout_email_input_dialog_email_et)).setText("wang@hospital.cn");
        AppRun.click(dialog.findViewById(R.id.layout_email_input_dialog_negative_tv));
        DrRun.waitForToast("邮件发送失败，请重试！");
        // After a failed send the dialog is closed all the same; only the toast reports the
        // failure.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void casesLoadPageByPageAndAFailedDownloadIsReported() throws Exception {
        // Ten rows match the page_size of 10 checked below and fill the first page. Their file
        // URLs point at files never put on the server.
        JSONArray first = new JSONArray();
        for (int i = 1; i <= 10; i++) {
            first.put(aCase(600 + i, "病例" + i, run.server.getBaseUrl() + "files/missing-" + i + ".pdf"));
        }
        run.answer("op:100189", ElrRun.template(run));
        run.answer("op:100587", first);
        // Answers queued for the same op are served in order, so this single row, with an empty
        // file_url, is page two.
        run.answer("op:100587", new JSONArray().put(aCase(611, "病例11", "")));
        ELRMaterialActivity material = ElrRun.material(run);
        View root = material.getWindow().getDecorView();
        AppRun.click(root, "上传病例");
        RecyclerView list = material.findViewById(R.id.fragment_elr_upload_case_rv);
        AppRun.until(() -> list.getAdapter().getItemCount() == 10);
        // Swiping up on the refresh layout asks for the next page, with page_index 2 and page_size
        // 10.
        DrRun.swipeUp(material.findViewById(R.id.fragment_elr_upload_case_srl));
        AppRun.until(() -> list.getAdapter().getItemCount() == 11);
        assertEquals(2, run.server.requests("op:100587").get(1).getInt("page_index"));
        assertEquals(10, run.server.requests("op:100587").get(1).getInt("page_size"));

        // The list scrolls back so that the first row's download button is laid out. That row's
        // file is missing on the server, so the download fails.
        list.scrollToPosition(0);
        AppRun.settle();
        AppRun.click(root, "下载病例");
        DrRun.waitForToast("案例下载失败，请重试！");
    }

    @Test
    public void noCasesShowsTheEmptyList() throws Exception {
        run.answer("op:100189", ElrRun.template(run));
        // An empty first page shows the empty-state text instead of rows.
        run.answer("op:100587", new JSONArray());
        ELRMaterialActivity material = ElrRun.material(run);
        View root = material.getWindow().getDecorView();
        AppRun.click(root, "上传病例");
        AppRun.until(() -> Screens.texts(root).contains("暂无数据"));
    }

    @Test
    public void aListRefreshedEmptyDropsItsRows() throws Exception {
        run.answer("op:100189", ElrRun.template(run));
        run.records("elr/cases.json");
        // An empty page is queued for the reload that the page's message causes after the recorded
        // list is shown.
        run.answer("op:100587", new JSONArray());
        ELRMaterialActivity material = ElrRun.material(run);
        View root = material.getWindow().getDecorView();
        AppRun.click(root, "上传病例");
        AppRun.until(() -> Screens.texts(root).contains("王某某 初诊病例"));
        AppRun.click(root, "选择医生");
        // "选择医生" on a row opens the web workspace for that case.
        ELRWVActivity page = (ELRWVActivity) run.next(material);
        // Message 2004 reports the choice and makes the list reload. Here the reload is empty, so
        // the earlier rows must be gone.
        page.startFunction("{\"messageType\":2004}");
        AppRun.until(() -> Screens.texts(root).contains("暂无数据"));
        assertFalse(Screens.texts(root).contains("王某某 初诊病例"));
    }
}
