/*
 * Tests the fast-reply templates in two ways. The first test runs the whole app: it opens a chat
 * for a started inquiry and taps a template to fill the input. It then goes through the manager
 * and editor screens to add a new template to the second group, and checks the save request. The
 * second test builds the manager's list adapter alone on a bare activity and checks that a row's
 * edit icon reaches the listener's onEdit and no other callback.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.tw.FastReplayTemplateInfo.TemplateInfo;
import cn.velmeria.hospital.doctor.ui.tw.TwRun;
import cn.velmeria.hospital.doctor.ui.tw.msg.MsgDetailActivity;

import app.reply.ReplyTemplateManagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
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
import org.robolectric.annotation.Config;

/**
 * The fast-reply templates of the chat's input bar, and adding one in their manager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class FastReplyTemplateTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.start().records("tw/templates.json");
    }

    @After
    public void tearDown() {
        TwRun.stop(run);
    }

    @Test
    public void templateFillsTheReplyAndANewOneIsAdded() throws Exception {
        // The inquiry answer and a login holding an inquiry that has already started are set up
        // before the chat opens.
        run.server.answer("path:im/info", TwRun.inquiry("3001", 2001, "李四", 1));
        TwRun.loginWith(run, TwRun.start(11, "3001", 2001, "李四", TwRun.now() - 300));
        MsgDetailActivity chat = TwRun.openFrom(run, c -> MsgDetailActivity.start(c, "3001"));

        AppRun.click(chat, R.id.reply_btn);
        TwRun.waitFor(chat, "多喝水，注意休息");
        AppRun.click(chat.findViewById(R.id.fast_reply_template_view), "多喝水，注意休息");
        assertEquals("多喝水，注意休息", ((EditText) chat.findViewById(R.id.content_edit)).getText().toString());

        AppRun.click(chat, R.id.reply_btn);
        AppRun.click(chat, R.id.manage_template_btn);
        Activity manager = run.next(chat);
        TwRun.waitFor(manager, "按时服药");
        AppRun.click(manager, R.id.activity_reply_manager_add_template);
        Activity editor = run.next(manager);
        AppRun.click(editor, R.id.template_type);
        AlertDialog groups = (AlertDialog) AppRun.latestDialog();
        // Clicks the list item at position 1, the second group, which the save request must report
        // as group_id "2".
        groups.getListView().performItemClick(null, 1, 1);
        AppRun.type(editor, R.id.dialog_text_content, "三天后复诊");
        AppRun.click(editor, R.id.save);
        // The save request is read only once the editor is finishing, so the save has been handled
        // first.
        AppRun.until(editor::isFinishing);

        JSONObject sent = run.server.requests("path:sub/msg/template").get(0);
        assertEquals("2", sent.getString("group_id"));
        assertEquals("三天后复诊", sent.getString("template_content"));
        // A new template is sent with an empty template_id.
        assertEquals("", sent.getString("template_id"));
    }

    @Test
    public void managerRowEditIconOpensTheTemplateForEditing() {
        // A plain Activity is enough to host the adapter; no screen of the app is started.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ReplyTemplateManagerAdapter adapter = new ReplyTemplateManagerAdapter(screen, true);
        // One default TemplateInfo gives the adapter a single row, at position 0.
        adapter.setData(Collections.singletonList(new TemplateInfo()));
        List<String> actions = new ArrayList<>();
        // Each callback records its own word, so the assertion catches a click that reaches the
        // wrong action or more than one.
        adapter.setListener(new ReplyTemplateManagerAdapter.TemplateActionListener() {
            @Override
            public void onDelete(TemplateInfo template) {
                actions.add("delete");
            }

            @Override
            public void onEdit(TemplateInfo template) {
                actions.add("edit");
            }

            @Override
            public void onSetTop(TemplateInfo template) {
                actions.add("top");
            }
        });
        // The FrameLayout only serves as the parent the row is built against; the row is not added
        // to a real list.
        View row = adapter.getView(0, null, new FrameLayout(screen));
        row.findViewById(R.id.template_edit).performClick();
        assertEquals(Collections.singletonList("edit"), actions);
    }
}
