/*
 * Drives the main screen at a fixed 360x800 dp size. Each test clears the app's process-wide
 * singletons, starts an AppRun that answers from the main/tabs.json records, logs doctor 1001 in
 * and opens MainActivity through MainRun. It then works the tab bar, the back key, the guide bar
 * or the user-centre dot, and checks views, toasts and preferences. tearDown destroys every screen
 * opened through MainRun before it stops the run.
 */
package cn.velmeria.hospital.doctor.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.utils.SpUtils;

import com.flyco.tablayout.CommonTabLayout;

import java.util.Arrays;

import launch.AppRun;
import launch.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The main screen's shell — four tabs, the back key, the newbie-guide bar and the dot of
 * the user-centre tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class MainActivityTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        // Runs before AppRun.start, so the new run begins without the database helper, preference
        // wrappers and upgrade mark that an earlier test in this JVM left in static fields.
        MainRun.reset();
        run = AppRun.start().records("main/tabs.json");
    }

    @After
    public void tearDown() {
        MainRun.closeAll();
        run.stop();
    }

    /**
     * Each tab of the CommonTabLayout is a ViewGroup, and its child at index 1 is taken as the
     * tab's dot; with tab 3 this is the user-centre tab's dot.
     */
    private static View dot(CommonTabLayout tabs, int tab) {
        return ((ViewGroup) tabs.getChildAt(tab)).getChildAt(1);
    }

    @Test
    public void theFourTabsSwitchAndBackReturnsToTheHomeTab() throws Exception {
        MainActivity main = MainRun.openMain(run);
        CommonTabLayout tabs = main.findViewById(R.id.act_main_tab_ctl);
        // The texts are compared as an ordered list, so the order of the four tab titles is
        // checked as well as their wording.
        assertEquals(Arrays.asList("示例诊所", "医学院", "名医在", "个人中心"), Screens.texts(tabs));

        // Tab 3 is the user centre; the wait for the hospital and department line makes sure its
        // fragment has loaded before its menu texts are read.
        AppRun.clickChild(tabs, 3);
        assertEquals(3, tabs.getCurrentTab());
        MainRun.waitForText(main.findViewById(R.id.act_main_fl), "示例人民医院 心内科");
        assertTrue(Screens.texts(main.findViewById(R.id.act_main_fl)).contains("消息中心"));

        // back on another tab goes home and keeps the app open
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // Lets the tab switch started by the back key run before the current tab is read.
        AppRun.settle();
        assertEquals(0, tabs.getCurrentTab());
        // The message-centre entry leaving the frame shows that the user-centre content was
        // replaced, not only that the tab index changed.
        assertFalse(Screens.texts(main.findViewById(R.id.act_main_fl)).contains("消息中心"));
        // the first back on the home tab only asks for a second one
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次返回桌面", MainRun.latestToast());
        // isFinishing staying false shows that the first back press on the home tab did not close
        // the activity.
        assertFalse(main.isFinishing());
    }

    @Test
    public void theNewbieGuideBarShowsUntilItIsClosed() throws Exception {
        MainActivity main = MainRun.openMain(run);
        View guide = main.findViewById(R.id.act_main_newbie_guide_layout_rl);
        assertEquals(View.VISIBLE, guide.getVisibility());

        AppRun.click(main, R.id.act_main_newbie_guide_close_ib);
        assertEquals(View.GONE, guide.getVisibility());
        assertFalse(SpUtils.getDefault().getBoolean("key_is_show_newbie_guide", true));

        MainActivity again = MainRun.open(MainActivity.class, main.getIntent());
        assertEquals(View.GONE, again.findViewById(R.id.act_main_newbie_guide_layout_rl).getVisibility());
    }

    @Test
    public void aConsultationMessageLightsTheUserCentreDot() throws Exception {
        MainActivity main = MainRun.openMain(run);
        CommonTabLayout tabs = main.findViewById(R.id.act_main_tab_ctl);
        // The dot starts hidden, so the message pushed next is what turns it on.
        assertEquals(View.GONE, dot(tabs, 3).getVisibility());

        run.server.pushPpcpEvent("onSendAction", 0, "{\"_msgType\":83,\"_senderID\":2001,\"_msgContent\":\"会诊邀请\"}");
        AppRun.until(() -> dot(tabs, 3).getVisibility() == View.VISIBLE);

        // a message of another kind leaves the dot alone
        run.server.pushPpcpEvent("onSendAction", 0, "{\"_msgType\":91,\"_senderID\":2001,\"_msgContent\":\"待办\"}");
        AppRun.settle();
        AppRun.settle();
        assertEquals(View.VISIBLE, dot(tabs, 3).getVisibility());
    }
}
