/*
 * Checks the upgrade prompt the main screen shows from the version numbers the server returns, and
 * the forced prompt a refused login raises. checkVersion queues an answer for op:100229, runs
 * CommonRepository.checkVersion and waits for its success callback. Only then does
 * MainRun.openMain build the main screen, whose dialog the tests read through ShadowDialog. The
 * store link, the case where no app store is installed and the back key on the forced dialog are
 * checked once the prompt is up.
 */
package cn.velmeria.hospital.doctor.presenters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import app.config.ServerConfig;
import app.http.ResponseStatus;
import app.http.ResultCallback;

import cn.velmeria.hospital.doctor.core.entity.user.VersionInfo;
import cn.velmeria.hospital.doctor.data.repositories.CommonRepository;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;
import cn.velmeria.hospital.doctor.ui.main.MainRun;

import java.util.List;

import launch.AppRun;
import launch.Screens;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The versions the start asks the server for, and the upgrade the main screen then asks for
 * (optional for an older version, forced below the lowest allowed one or when the login says so).
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeCheckTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        MainRun.reset();
        run = AppRun.start().records("main/tabs.json");
    }

    @After
    public void tearDown() {
        MainRun.closeAll();
        run.stop();
    }

    /** The version check the start makes once the user note is agreed to. */
    private void checkVersion(int limit, int latest) throws Exception {
        run.server.answer("op:100229", new JSONObject().put("code", 0)
                .put("data", new JSONObject().put("limit_version", limit).put("lastest_version", latest)));
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals and the flag must change after capture.
        boolean[] done = {false};
        CommonRepository.getInstance().checkVersion(new ResultCallback<VersionInfo>() {
            @Override
            public void onSuccess(VersionInfo data, ResponseStatus status) {
                done[0] = true;
            }
        });
        AppRun.until(() -> done[0]);
    }

    private static List<String> texts(Dialog dialog) {
        return Screens.texts(dialog.getWindow().getDecorView());
    }

    @Test
    public void aNewerVersionIsOfferedOnTheMainScreenAndOpensTheStore() throws Exception {
        // Limit 0 and latest VERSION_CODE + 1 mean the installed version is allowed but older than
        // the latest, so the prompt is the optional one with a cancel button.
        checkVersion(0, ServerConfig.VERSION_CODE + 1);
        MainActivity main = MainRun.openMain(run);

        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(List.of("发现新版本，是否升级？", "取消", "确定"), texts(offer));
        assertTrue(offer.isShowing());
        AppRun.click(offer.getWindow().getDecorView(), "确定");
        Intent store = run.nextIntent(main);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
    }

    @Test
    public void withoutAnAppStoreConfirmingTheUpgradeLeavesTheMainScreenOpen() throws Exception {
        checkVersion(0, ServerConfig.VERSION_CODE + 1);
        MainActivity main = MainRun.openMain(run);
        // With activity checking on, Robolectric throws ActivityNotFoundException for the market
        // intent because nothing resolves it. The main screen has to survive that and stay open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        AppRun.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertFalse(main.isFinishing());
    }

    @Test
    public void belowTheLowestAllowedVersionTheUpgradeCannotBeDeclined() throws Exception {
        // Limit VERSION_CODE + 1 puts the installed version below the lowest allowed, which
        // switches to the forced prompt whose first button exits.
        checkVersion(ServerConfig.VERSION_CODE + 1, ServerConfig.VERSION_CODE + 2);
        MainRun.openMain(run);

        Dialog forced = ShadowDialog.getLatestDialog();
        assertEquals(List.of("当前版本过低，请升级到最新版本后使用", "退出", "确定"), texts(forced));
        // The back key must not dismiss the forced dialog; it stays showing afterwards.
        forced.onBackPressed();
        assertTrue(forced.isShowing());
    }

    @Test
    public void theCurrentVersionAsksForNothing() throws Exception {
        // Equal limit and latest means nothing newer is available, so no dialog. Robolectric
        // clears the latest dialog between tests, so null means none was shown in this test.
        checkVersion(ServerConfig.VERSION_CODE, ServerConfig.VERSION_CODE);
        MainRun.openMain(run);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aLoginRefusedForAnOldVersionForcesTheUpgrade() throws Exception {
        MainActivity main = MainRun.openMain(run);
        // No version check runs in this test, so the dialog that follows can only come from the
        // pushed onLogin event with code 1030008.
        assertNull(ShadowDialog.getLatestDialog());

        run.server.pushPpcpEvent("onLogin", 1030008, "{}");
        AppRun.until(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("当前版本过低，请升级到最新版本后使用", texts(ShadowDialog.getLatestDialog()).get(0));
        assertFalse(main.isFinishing());
    }
}
