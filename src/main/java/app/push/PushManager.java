/*
 * Forwards what the push vendors report to PushServer: tokens go through saveToken to PushServer's
 * onToken, and push messages go through dispatchMessage to the message handler PushServer holds.
 * The manager is a lazily built singleton. Its only state is a MessageHandler that wraps
 * dispatchMessage, and each call asks PushServer afresh for its handler or vendor client.
 */
package app.push;

import android.content.Context;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.doctor.push.IMessageHandlerDeal;
import cn.velmeria.hospital.doctor.push.IPushRegister;
import cn.velmeria.hospital.doctor.push.PushServer;

/**
 * What the vendor push receivers report to: tokens and messages go to {@link PushServer}, whose
 * registered vendor client is the push client.
 */
public class PushManager {

    private static final String TAG = "tag_push";

    /**
     * Volatile so the double-checked lock in getInstance never hands out a partly built object.
     */
    private static volatile PushManager instance;

    private final MessageHandler messageHandler = new MessageHandler() {
        @Override
        public void handleMessage(Context context, int addId, String content, String pushFrom) {
            dispatchMessage(context, addId, content, pushFrom);
        }
    };

    /**
     * 推送消息处理
     */
    public interface MessageHandler {
        void handleMessage(Context context, int addId, String content, String pushFrom);
    }

    private PushManager() {
    }

    public static PushManager getInstance() {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager();
                }
            }
        }
        return instance;
    }

    /**
     * 保存推送服务返回的token
     */
    public void saveToken(String brand, String token) {
        PushServer.getinstance().onToken(brand, token);
    }

    /**
     * Same as saveToken, as is setToken below.
     */
    public void savePushToken(String brand, String token) {
        saveToken(brand, token);
    }

    public void setToken(String brand, String token) {
        saveToken(brand, token);
    }

    public void log(String msg) {
        Logger.I(TAG, msg);
    }

    public MessageHandler getMessageHandler() {
        return messageHandler;
    }

    /**
     * Hands a clicked push message to the push server's message handler (set once a vendor client
     * registered).
     */
    public void dispatchMessage(Context context, int addId, String content, String pushFrom) {
        IMessageHandlerDeal handler = PushServer.getinstance().getMessageHandlerDeal();
        // Before a vendor client has registered there is no handler, and the message is dropped
        // without notice.
        if (handler != null) {
            handler.dealWithPushMessage(context, addId, content, pushFrom);
        }
    }

    /**
     * 当前厂商的推送客户端
     */
    public IPushRegister getPushClient() {
        return PushServer.getinstance().getIPushRegister();
    }
}
