package cn.velmeria.doctorlibrary.util.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 消息处理者
 * <p>
 * A main-thread handler that receives the messages {@link MessageSender} sends for the message
 * codes it registered with {@link #registMessage(int)}, and hands them to its listener.
 */
public class MessageHandler extends Handler {

    private final HandlerMessageListener listener;

    public MessageHandler(HandlerMessageListener listener) {
        super(Looper.getMainLooper());
        this.listener = listener;
    }

    /**
     * 注册消息: messages sent with this what code are delivered to this handler.
     *
     * @param what message code
     */
    public void registMessage(int what) {
        MessageSender.register(what, this);
    }

    @Override
    public void handleMessage(Message msg) {
        if (listener != null) {
            listener.handleMessage(msg);
        }
    }

    /**
     * 消息回调
     */
    public interface HandlerMessageListener {
        void handleMessage(Message message);
    }
}
