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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * Jobs 109 and 110: the push service of the phone's vendor, picked from its ROM when the app
 * starts its SDKs, the token it reports, and a tapped push notice handed to the push handler.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @After
    public void tearDown() {
        ShadowSystemProperties.reset();
    }

    /** The app starts its SDKs as it does after the user agreed to the user note. */
    private static IPushRegister startSdks() {
        AppApplication.getInstance().initSdk(AppApplication.getInstance());
        return PushManager.getInstance().getPushClient();
    }

    @Test
    public void onAnEmuiPhoneHuaweiPushIsUsedAndItsTokenKept() {
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_10.1");
        assertTrue(startSdks() instanceof HuaWeiPushRegister);

        Robolectric.buildService(HuaWeiPushService.class).create().get().onNewToken("hms-7788");
        assertEquals("hms-7788", PushServer.getinstance().getToken());
    }

    @Test
    public void onAMiuiPhoneXiaomiPushIsUsed() {
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V125");
        assertTrue(startSdks() instanceof XiaomiPushRegister);
    }

    @Test
    public void onAPhoneOfNoKnownVendorNoPushServiceRegisters() {
        PushServer.getinstance().setMessageHandlerDeal(null);
        assertNull(startSdks());
        assertNull(PushServer.getinstance().getMessageHandlerDeal());
    }

    @Test
    public void aTappedOppoNoticeHandsItsContentToThePushHandler() {
        ShadowSystemProperties.override("ro.build.version.opporom", "V11");
        startSdks();
        List<String> handled = new ArrayList<>();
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
        Intent notice = new Intent(RuntimeEnvironment.getApplication(), OppoPushMessageActivity.class)
                .putExtra("action", "consult").putExtra("actioncontent", "{\"aid\":3001}");

        Activity screen = Robolectric.buildActivity(OppoPushMessageActivity.class, notice).setup().get();

        assertEquals(List.of("oppo:{\"aid\":3001}"), handled);
        assertTrue(screen.isFinishing());
    }
}
