/*
 * Keeps a static registry from message code to weakly held MessageHandler instances and fans each
 * sent message out to the live ones. register adds entries under the class lock, and the send
 * methods take a snapshot of live handlers through handlersOf, which also drops cleared
 * references, then post outside the lock.
 */
package cn.velmeria.doctorlibrary.util.handler;

import android.os.Message;
import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 消息发送者
 * <p>
 * Delivers a message to every {@link MessageHandler} registered for its what code. Handlers are
 * held weakly, so a screen that is gone is dropped.
 */
public class MessageSender {

    /**
     * Keyed by message code; each list holds one reference per distinct handler.
     */
    private static final SparseArray<List<WeakReference<MessageHandler>>> HANDLERS = new SparseArray<>();

    private MessageSender() {
    }

    static synchronized void register(int what, MessageHandler handler) {
        List<WeakReference<MessageHandler>> list = HANDLERS.get(what);
        if (list == null) {
            list = new ArrayList<>();
            HANDLERS.put(what, list);
        }
        // Skips a handler already registered for this code, so registering twice does not deliver
        // a message twice.
        for (WeakReference<MessageHandler> ref : list) {
            if (ref.get() == handler) {
                return;
            }
        }
        list.add(new WeakReference<>(handler));
    }

    /**
     * Returns a fresh list so callers can post without holding the lock; an unknown code yields an
     * empty list.
     */
    private static synchronized List<MessageHandler> handlersOf(int what) {
        List<MessageHandler> handlers = new ArrayList<>();
        List<WeakReference<MessageHandler>> list = HANDLERS.get(what);
        if (list == null) {
            return handlers;
        }
        Iterator<WeakReference<MessageHandler>> it = list.iterator();
        while (it.hasNext()) {
            MessageHandler handler = it.next().get();
            // A collected handler is removed here, and this is the only place where cleared
            // references are pruned.
            if (handler == null) {
                it.remove();
            } else {
                handlers.add(handler);
            }
        }
        return handlers;
    }

    /**
     * 发送空消息
     *
     * @param what message code
     */
    public static void sendEmptyMessage(int what) {
        for (MessageHandler handler : handlersOf(what)) {
            handler.sendEmptyMessage(what);
        }
    }

    /**
     * 发送消息: each registered handler gets its own copy.
     */
    public static void sendMessage(Message message) {
        for (MessageHandler handler : handlersOf(message.what)) {
            // Each handler gets its own Message carrying the caller's fields, since one Message
            // instance can sit in only one queue.
            Message copy = Message.obtain(message);
            copy.setTarget(handler);
            handler.sendMessage(copy);
        }
    }
}
