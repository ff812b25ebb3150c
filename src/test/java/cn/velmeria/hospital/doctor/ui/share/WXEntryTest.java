package cn.velmeria.hospital.doctor.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The screen WeChat opens after a share, by the name the SDK answers to
 * ({@code <package>.wxapi.WXEntryActivity}). WeChat itself is not on this host, so the SDK does not
 * accept the reply's intent as WeChat's; the response is then handed over as the SDK does once it
 * has.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryTest {

    @Test
    public void theCallbackScreenClosesOnWeChatsResponse() throws Exception {
        SendMessageToWX.Resp response = new SendMessageToWX.Resp();
        response.errCode = 0;
        response.transaction = "webpage1";
        Bundle bundle = new Bundle();
        response.toBundle(bundle);
        ComponentName wechatsName = new ComponentName(RuntimeEnvironment.getApplication(), "cn.velmeria.hospital.doctor.wxapi.WXEntryActivity");
        ActivityInfo entryInfo = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(wechatsName, 0);
        assertEquals(WXEntryActivity.class.getName(), entryInfo.targetActivity);
        assertTrue(entryInfo.exported);
        Intent reply = new Intent().setComponent(wechatsName).putExtras(bundle);

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, reply).setup().get();
        assertFalse(entry.isFinishing());

        entry.onResp(response);
        assertTrue(entry.isFinishing());
    }
}
