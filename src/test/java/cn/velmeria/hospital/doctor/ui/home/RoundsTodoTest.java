/*
 * One Robolectric test opens the main screen with recorded rounds answers, switches to the 待办 tab,
 * checks the first page request of the to-do list and taps a row to reach the rounds detail.
 */
package cn.velmeria.hospital.doctor.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;
import cn.velmeria.hospital.doctor.ui.main.MainRun;
import cn.velmeria.hospital.doctor.ui.rounds.RoundsDetailActivity;
import cn.velmeria.hospital.doctor.ui.rounds.RoundsRun;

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
 * The rounds to-dos on the home page's to-do tab; a rounds to-do opens its order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class RoundsTodoTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        MainRun.reset();
        // The only test in this class needs rounds/home.json, so it is loaded in setUp.
        run = AppRun.start().records("rounds/home.json");
    }

    @After
    public void tearDown() {
        MainRun.closeAll();
        run.stop();
    }

    @Test
    public void aRoundsToDoOpensItsOrder() throws Exception {
        MainActivity main = MainRun.openMain(run);
        View home = main.findViewById(R.id.act_main_fl);
        AppRun.click((View) MainRun.waitForText(home, "待办").getParent());
        View list = main.findViewById(R.id.fg_home_page_rounds_rv);
        RoundsRun.waitFor(list, "李某 脑梗恢复期 远程查房");
        // The first list request asks for page 1 with ten rows.
        JSONObject asked = run.server.requests("op:102026").get(0);
        assertEquals(1, asked.getInt("page_index"));
        assertEquals(10, asked.getInt("page_size"));

        // The tapped row is not the one waited for, so this also checks that a second row is drawn
        // and can be tapped.
        RoundsRun.tap(list, "王某某 胸痛待查 远程查房");
        Activity detail = run.next(main);
        assertEquals(RoundsDetailActivity.class, detail.getClass());
        RoundsRun.waitFor(detail, "胸痛待查病例讨论");
        // The detail page fetches order 8801 through op:100511.
        assertEquals(8801, run.server.requests("op:100511").get(0).getInt("order_id"));
    }
}
