/*
 * Drives the YHBY group screens under Robolectric against recorded server answers. The first test
 * enters from the user centre and waits for the item list to fill. It then taps three project rows
 * in turn and checks three outcomes: a toast with no new screen, a consent dialog that leads to
 * the browser, and the project hub for an open project. The second test opens the group and
 * project introduction screens directly with hand-built extras and follows each enter button. Each
 * test gets a fresh run in setUp and gives it back in tearDown, so no state carries between tests.
 */
package cn.velmeria.hospital.doctor.ui.enterprise.yhby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.config.ServerConfig;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCGroupInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCProjectInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.extra.ECEnterpriseDescExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.extra.YHBYGroupDetailExtraInfo;
import cn.velmeria.hospital.doctor.ui.dualref.DrRun;
import cn.velmeria.hospital.doctor.ui.dutyclinic.DCProjectDetaislActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.DcRun;
import cn.velmeria.hospital.doctor.ui.user.BrowserActivity;

import launch.AppRun;
import launch.Screens;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A YHBY group from the user centre lists its projects; a project not joined only says
 * so, one whose consent is unsigned asks for it first, and the others open. The group and project
 * introductions (opened by nothing in the program) lead on to the group and the project.
 */
@RunWith(RobolectricTestRunner.class)
public class YHBYGroupTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = DcRun.start();
    }

    @After
    public void tearDown() {
        DcRun.stop(run);
    }

    /**
     * Reads the project that the hub screen was started with. getSerializableExtra returns null
     * when the key is absent, and the cast fails if the extra holds another type.
     */
    private static DCProjectInfo project(Intent intent) {
        return (DCProjectInfo) intent.getSerializableExtra("extra_data_key_project_info");
    }

    @Test
    public void pickAProjectOfAGroup() throws Exception {
        run.records("yhby/group.json");
        Activity main = DcRun.userCentre(run, "关爱专区");
        Activity group = run.next(main);
        assertTrue(group instanceof YHBYGroupItemListActivity);
        RecyclerView items = group.findViewById(R.id.activity_yhby_group_item_list_rv);
        // The wait is needed because the rows arrive only after the recorded answer is applied.
        // Four children are expected: a header banner at position 0 and three project rows at 1 to
        // 3, which the taps below address by position.
        AppRun.until(() -> items.getChildCount() == 4);
        assertTrue(items.getChildAt(0).findViewById(R.id.view_yhby_group_header_banner_iv) != null);

        AppRun.click(items.getChildAt(2));
        assertTrue(DcRun.toastShown("您还未加入项目专区"));
        // The not-joined row must stop at the toast; a started activity here would mean the row
        // opened the project anyway.
        assertNull(shadowOf(group).getNextStartedActivity());

        AppRun.click(items.getChildAt(1));
        Dialog consent = AppRun.latestDialog();
        // Screens.show(consent) is the assertion message, so a failure prints what the dialog
        // actually shows.
        assertTrue(Screens.show(consent), Screens.texts(consent.getWindow().getDecorView()).contains("请先签署知情同意书"));
        AppRun.click(consent.getWindow().getDecorView(), "去签署");
        Intent browser = run.nextIntent(group);
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        // The expected URL is the server base followed by a path that carries consent id 9, user
        // id 1001 and item id 41. A change in server config, the logged-in user or the tapped row
        // changes this string.
        assertEquals(ServerConfig.getServerUrl() + "DoctorAdvice/consent/consent_id/9/user_id/1001/item_id/41",
                browser.getStringExtra("extra_data_key_loading_url"));
        // Following the sign button must also dismiss the dialog, not leave it over the list.
        assertFalse(consent.isShowing());

        AppRun.click(items.getChildAt(3));
        Intent hub = run.nextIntent(group);
        assertEquals(DCProjectDetaislActivity.class.getName(), hub.getComponent().getClassName());
        // The last row is expected to be the project with item id 43, opened straight into the
        // hub.
        assertEquals(43, project(hub).getItemId());
    }

    @Test
    public void theIntroductionsLeadToTheGroupAndTheProject() throws Exception {
        // Only a login is needed here because the introduction screens are opened directly, not
        // through the user centre.
        DcRun.login(run);
        // Takes the first group of the recorded op:100577 answer, so the extra matches what the
        // list would have been given.
        JSONObject groupJson = new JSONObject(DcRun.resource("yhby/group.json"))
                .getJSONArray("op:100577").getJSONObject(0).getJSONArray("item_group_list").getJSONObject(0);
        YHBYGroupDetailExtraInfo groupExtra = new YHBYGroupDetailExtraInfo();
        groupExtra.setDcGroupInfo(JsonHelper.toObject(groupJson, DCGroupInfo.class));
        Activity intro = run.open(YHBYGroupDetailActivity.class, DrRun.screen(YHBYGroupDetailActivity.class, groupExtra));
        AppRun.click(intro, R.id.activity_yhby_group_detail_enter_btn);
        Intent list = run.nextIntent(intro);
        assertEquals(YHBYGroupItemListActivity.class.getName(), list.getComponent().getClassName());
        YHBYGroupDetailExtraInfo passed = (YHBYGroupDetailExtraInfo) list.getSerializableExtra("extra_data_key_extra_data");
        assertEquals(3, passed.getDcGroupInfo().getGroupId());
        // Entering the list leaves the group introduction open, unlike the project introduction
        // below, which finishes.
        assertFalse(intro.isFinishing());

        ECEnterpriseDescExtraInfo descExtra = new ECEnterpriseDescExtraInfo();
        // Index 2 of the group's item list is expected to be the same project with item id 43 that
        // the list's last row opens.
        descExtra.setDcProjectInfo(groupExtra.getDcGroupInfo().getItemList().get(2));
        Activity desc = run.open(ECEnterpriseDescActivity.class, DrRun.screen(ECEnterpriseDescActivity.class, descExtra));
        AppRun.click(desc, R.id.activity_ecenterprise_desc_enter_btn);
        Intent hub = run.nextIntent(desc);
        assertEquals(DCProjectDetaislActivity.class.getName(), hub.getComponent().getClassName());
        assertEquals(43, project(hub).getItemId());
        assertTrue(desc.isFinishing());
    }
}
