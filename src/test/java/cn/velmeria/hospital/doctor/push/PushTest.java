/*
 * Checks which push register startSdks picks from the ROM system properties the test overrides. It
 * also checks how tokens reach PushServer and then the server, and how a tapped notice reaches the
 * message handler. Each test sets properties with ShadowSystemProperties, starts the SDKs through
 * AppApplication.initSdk and reads PushManager's client. The token tests feed onNewToken to a
 * HuaWeiPushService built by Robolectric. PushServer is reached through a static getinstance, so
 * tearDown clears both the property overrides and its stored token.
 */
package cn.velmeria.hospital.doctor.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.push.PushManager;

import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.push.huawei.HuaWeiPushRegister;
import cn.velmeria.hospital.doctor.push.huawei.HuaWeiPushService;
import cn.velmeria.hospital.doctor.push.oppo.OppoPushMessageActivity;
import cn.velmeria.hospital.doctor.push.xiaomi.XiaomiPushRegister;

import java.util.ArrayList;
import java.util.List;

import launch.AppRun;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import rooms.RoomRun;

/**
 * The push service of the phone's vendor, picked from its ROM when the app
 * starts its SDKs, the token it reports and its upload, and a tapped push notice handed to the push
 * handler.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private AppRun run;

    @After
    public void tearDown() {
        ShadowSystemProperties.reset();
        // a new process starts without a token
        PushServer.getinstance().onToken(PushServer.HUAWEI, null);
        // run is set only by the upload test, which is the only one that starts a room run and so
        // the only one that needs stopping.
        if (run != null) {
            RoomRun.stop(run);
        }
    }

    /** The app starts its SDKs as it does after the user agreed to the user note. */
    private static IPushRegister startSdks() {
        AppApplication.getInstance().initSdk(AppApplication.getInstance());
        return PushManager.getInstance().getPushClient();
    }

    @Test
    public void onAnEmuiPhoneHuaweiPushIsUsedAndItsTokenKept() {
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_10.1");
        // With only the emui version property set, startSdks returns a HuaWeiPushRegister.
        assertTrue(startSdks() instanceof HuaWeiPushRegister);

        Robolectric.buildService(HuaWeiPushService.class).create().get().onNewToken("hms-7788");
        assertEquals("hms-7788", PushServer.getinstance().getToken());
    }

    @Test
    public void theTokenGoesToTheServerAfterLoginAndWhenANewOneComes() throws Exception {
        run = RoomRun.start();
        run.server.answer("op:100620", new JSONObject().put("code", 0));
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_10.1");
        startSdks();
        HuaWeiPushService service = Robolectric.buildService(HuaWeiPushService.class).create().get();
        service.onNewToken("hms-1111");
        // Before login the token is held and not uploaded; after settling the loopers there is
        // still no op:100620 request.
        AppRun.settle();
        assertTrue(run.server.requests("op:100620").isEmpty());

        run.login();
        // Logging in uploads the token received earlier, so the first request carries hms-1111. A
        // later onNewToken sends a second request at once, without another login.
        AppRun.until(() -> run.server.requests("op:100620").size() == 1);
        service.onNewToken("hms-2222");
        AppRun.until(() -> run.server.requests("op:100620").size() == 2);

        assertEquals("hms-1111", run.server.requests("op:100620").get(0).getString("token"));
        assertEquals("hms-2222", run.server.requests("op:100620").get(1).getString("token"));
        // os_type is checked on the second request, the one sent from the token-update path.
        assertEquals(1, run.server.requests("op:100620").get(1).getInt("os_type"));
    }

    @Test
    public void onAMiuiPhoneXiaomiPushIsUsed() {
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V125");
        assertTrue(startSdks() instanceof XiaomiPushRegister);
    }

    @Test
    public void onAPhoneOfNoKnownVendorNoPushServiceRegisters() {
        // The handler is cleared first, so the null check after startSdks shows that no setup path
        // installed one.
        PushServer.getinstance().setMessageHandlerDeal(null);
        assertNull(startSdks());
        assertNull(PushServer.getinstance().getMessageHandlerDeal());
    }

    @Test
    public void aTappedOppoNoticeHandsItsContentToThePushHandler() {
        ShadowSystemProperties.override("ro.build.version.opporom", "V11");
        startSdks();
        List<String> handled = new ArrayList<>();
        // The handler startSdks installed is kept and wrapped. The wrapper delegates to it, then
        // records pushFrom:content, so the test sees what reached the handler without replacing
        // its work.
        IMessageHandlerDeal server = PushServer.getinstance().getMessageHandlerDeal();
        PushServer.getinstance().setMessageHandlerDeal(new IMessageHandlerDeal() {
            @Override
            public void dealWithPushMessage(Context context, int addId, String content, String pushFrom) {
                server.dealWithPushMessage(context, addId, content, pushFrom);
                handled.add(pushFrom + ":" + content);
            }

            @Override
            public void onToken(String brand, String token) {
            }
        });
        // The extras mirror a tapped notice: an action plus actioncontent, whose JSON is expected
        // to pass on unchanged as the content.
        Intent notice = new Intent(RuntimeEnvironment.getApplication(), OppoPushMessageActivity.class)
                .putExtra("action", "consult").putExtra("actioncontent", "{\"aid\":3001}");

        Activity screen = Robolectric.buildActivity(OppoPushMessageActivity.class, notice).setup().get();

        // Exactly one call, tagged oppo, with the raw actioncontent. The screen finishes itself
        // after handing the notice over.
        assertEquals(List.of("oppo:{\"aid\":3001}"), handled);
        assertTrue(screen.isFinishing());
    }
}
