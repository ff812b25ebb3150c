package cn.velmeria.hospital.doctor.ui.share;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 114: the screen WeChat opens after a share. WeChat itself is not on this host, so the SDK
 * does not accept the reply's intent as WeChat's; the response is then handed over as the SDK
 * does once it has.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryTest {

    @Test
    public void theCallbackScreenClosesOnWeChatsResponse() {
        SendMessageToWX.Resp response = new SendMessageToWX.Resp();
        response.errCode = 0;
        response.transaction = "webpage1";
        Bundle bundle = new Bundle();
        response.toBundle(bundle);
        Intent reply = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(bundle);

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, reply).setup().get();
        assertFalse(entry.isFinishing());

        entry.onResp(response);
        assertTrue(entry.isFinishing());
    }
}
