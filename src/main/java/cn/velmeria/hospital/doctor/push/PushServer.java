/*
 * A single lazily created instance, reached through getinstance, holds the chosen registrar, the
 * message handler and the latest token. Vendor registrars and their callbacks report tokens by
 * calling onToken on that shared instance. onToken stores the token and then tries uploadToken.
 * uploadToken is public, so it can be called again once the user logs in. The push server then
 * receives the token that was stored earlier.
 */
package cn.velmeria.hospital.doctor.push;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.doctor.core.requests.im.SetPushInfoRequester;
import cn.velmeria.hospital.doctor.push.huawei.HuaWeiPushRegister;
import cn.velmeria.hospital.doctor.push.meizu.MeizuPushRegister;
import cn.velmeria.hospital.doctor.push.oppo.OppoPushRegister;
import cn.velmeria.hospital.doctor.push.vivo.VivoPushRegister;
import cn.velmeria.hospital.doctor.push.xiaomi.XiaomiPushRegister;
import cn.velmeria.hospital.doctor.util.OSUtils;

/**
 * Picks one vendor push service from the ROM, registers with it, and keeps the latest token
 * reported through onToken; the token goes to the server after login and whenever a new one comes
 * while logged in.
 */
public class PushServer implements IMessageHandlerDeal {
    public static final String TAG = "PushServer";
    public static final String HUAWEI = "huawei";
    public static final String VIVO = "vivo";
    public static final String OPPO = "oppo";
    public static final String MEIZU = "meizu";
    public static final String XIAOMI = "xiaomi";

    /**
     * Registrar chosen by the last register call; it stays null when no ROM check matches.
     */
    private IPushRegister pushRegister;
    private IMessageHandlerDeal messageHandlerDeal;
    private static PushServer pushServer;
    /**
     * Latest token from any vendor; each onToken call overwrites it unconditionally, including
     * with a null or empty value.
     */
    private String token;

    private PushServer() {
    }

    public static PushServer getinstance() {
        if (pushServer == null) {
            pushServer = new PushServer();
        }
        return pushServer;
    }

    public void register(Application application) {
        pushRegister = getPushRegister();
        // On an unrecognised ROM nothing is registered and the message handler is left unset.
        if (pushRegister == null) {
            return;
        }
        pushRegister.register(application);
        // Runs after the vendor register call, so the handler becomes this instance only once a
        // registrar was found.
        setMessageHandlerDeal(this);
    }

    /**
     * The checks run in a fixed order (EMUI, vivo, OPPO, MIUI, Flyme), and the first match wins,
     * so a ROM matching two checks gets the earlier vendor.
     */
    private IPushRegister getPushRegister() {
        if (OSUtils.isEmui()) {
            return new HuaWeiPushRegister();
        } else if (OSUtils.isVivo()) {
            return new VivoPushRegister();
        } else if (OSUtils.isOppo()) {
            return new OppoPushRegister();
        } else if (OSUtils.isMiui()) {
            return new XiaomiPushRegister();
        } else if (OSUtils.isFlyme()) {
            return new MeizuPushRegister();
        }
        return null;
    }

    private boolean isBrand(String type) {
        return Build.BRAND.toLowerCase().contains(type);
    }

    @Override
    public void dealWithPushMessage(Context context, int addId, String content, String pushFrom) {
        log("消息推送通知栏点击：content = " + content + " , 推送来源：" + pushFrom);
    }

    @Override
    public void onToken(String brand, String token) {
        // The token is stored before the upload check, so one that arrives before login is kept
        // and sent by a later uploadToken call.
        this.token = token;
        log("推送服务 " + brand + " token : " + token);
        uploadToken();
    }

    /**
     * 上传推送信息：已登录且有token时
     */
    public void uploadToken() {
        // An empty token or no logged-in user skips the post; nothing is queued, and the caller
        // must call this method again later.
        if (TextUtils.isEmpty(token) || !AppApplication.getInstance().isLogin()) {
            return;
        }
        // Each qualifying call sends a fresh request, even when the same token was posted before.
        SetPushInfoRequester requester = new SetPushInfoRequester(new DefaultResultCallback<>());
        requester.token = token;
        requester.doPost();
    }

    public String getToken() {
        // A null token is returned as an empty string, so callers never receive null.
        return TextUtils.isEmpty(token) ? "" : token;
    }

    public IMessageHandlerDeal getMessageHandlerDeal() {
        return messageHandlerDeal;
    }

    public void setMessageHandlerDeal(IMessageHandlerDeal messageHandlerDeal) {
        this.messageHandlerDeal = messageHandlerDeal;
    }

    public IPushRegister getIPushRegister() {
        return pushRegister;
    }

    public void log(String log) {
    }
}
