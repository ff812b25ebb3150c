/*
 * Opens the main screen and taps tab 3 to reach the user centre. The tests then check the doctor's
 * card, the order of the menu grid, the duty and new-message marks, and the screen the settings
 * entry starts. Answers come from main/tabs.json. In one test two routes are overridden through
 * MainRun.records, one answering an empty list and the other auth 0, and the grid is then left
 * with fewer entries.
 */
package cn.velmeria.hospital.doctor.ui.main;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.utils.SpUtils;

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
 * The user centre — the doctor's card, the menu grid with its marks, and the entries of
 * the duty projects and project groups.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class UsercenterTest {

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

    private MainActivity openUsercenter() throws Exception {
        MainActivity main = MainRun.openMain(run);
        // Tab 3 is the user centre.
        AppRun.clickChild(main.findViewById(R.id.act_main_tab_ctl), 3);
        return main;
    }

    private static View menu(RecyclerView menus, String name) {
        // withText finds the menu label, and its parent is taken as the whole menu cell, whose
        // marks are then looked up by id.
        return (View) Screens.withText(menus, name).getParent();
    }

    @Test
    public void theUserCentreShowsTheDoctorAndTheMenusOfHisProjects() throws Exception {
        run.records("main/tabs.json");
        MainActivity main = openUsercenter();
        RecyclerView menus = main.findViewById(R.id.fg_usercenter_menu_rv);
        MainRun.waitForText(menus, "心血管专科联盟");

        // Only the first three texts of the whole window are checked: name, title, and hospital
        // with department.
        assertEquals(List.of("张医生", "主任医师", "示例人民医院 心内科"),
                Screens.texts(main.findViewById(R.id.fg_usercenter_name_tv).getRootView()).subList(0, 3));
        assertEquals(List.of("消息中心", "我的评价", "患者管理", "我的账户", "问诊设置", "问诊记录", "我的处方审核",
                "代理会诊", "上传资料", "值班诊室", "值班管理", "心内值班", "心血管专科联盟", "设置"), Screens.texts(menus));
        // The op:100009 request carries the logged-in doctor's id.
        assertEquals(1001, run.server.requests("op:100009").get(0).getInt("doctor_id"));
        // on duty in a project: the duty clinic carries its mark
        assertEquals(View.VISIBLE, menu(menus, "值班诊室").findViewById(R.id.item_user_center_menu_dutying_iv).getVisibility());

        AppRun.click(menu(menus, "设置"));
        assertEquals("cn.velmeria.hospital.doctor.ui.user.SettingActivity", run.nextIntent(main).getComponent().getClassName());
    }

    @Test
    public void withoutProjectsOrAuditTheUserCentreShowsOnlyItsFixedMenus() throws Exception {
        // Each override is a single answer object wrapped in a one-element array, so it stays as
        // the answer for repeated calls from both tabs.
        MainRun.records(run, "main/tabs.json", "op:100577", "{\"code\":0,\"data\":[]}",
                "op:301029", "{\"code\":0,\"data\":{\"auth\":0}}");
        MainActivity main = openUsercenter();
        // the home tab asks the same two questions
        AppRun.until(() -> run.server.requests("op:100577").size() == 2 && run.server.requests("op:301029").size() == 2);
        // Lets the menu rebuild after the second pair of answers before the grid is read.
        AppRun.settle();

        // Against the full grid, five entries drop out: the prescription audit entry, the three
        // duty entries and the project group entry.
        assertEquals(List.of("消息中心", "我的评价", "患者管理", "我的账户", "问诊设置", "问诊记录", "代理会诊", "上传资料", "设置"),
                Screens.texts(main.findViewById(R.id.fg_usercenter_menu_rv)));
    }

    @Test
    public void aNewMessageFlagPutsADotOnTheMessageCentre() throws Exception {
        run.records("main/tabs.json");
        MainActivity main = openUsercenter();
        RecyclerView menus = main.findViewById(R.id.fg_usercenter_menu_rv);
        MainRun.waitForText(menus, "设置");
        assertEquals(View.GONE, menu(menus, "消息中心").findViewById(R.id.item_user_center_menu_msg_v).getVisibility());

        // The preference key ends in the doctor id 1001, so the flag is set for the logged-in
        // doctor only.
        SpUtils.getDefault().putBoolean("key_message_center_new_message1001", true);
        // a second tap on the tab reloads the user centre
        AppRun.clickChild(main.findViewById(R.id.act_main_tab_ctl), 3);
        AppRun.settle();
        // Only the message-centre cell shows the dot; the other cells keep their dot view gone.
        assertEquals(View.VISIBLE, menu(menus, "消息中心").findViewById(R.id.item_user_center_menu_msg_v).getVisibility());
        assertEquals(View.GONE, menu(menus, "我的评价").findViewById(R.id.item_user_center_menu_msg_v).getVisibility());
    }
}
