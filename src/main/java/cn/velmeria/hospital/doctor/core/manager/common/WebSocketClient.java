/*
 * Keeps one WebSocket connection open and passes its events to a single listener. connect builds a
 * SocketClient, registers this object as its callback and starts the connection. Incoming text
 * goes to listener.onMessage, and both close and error are reported as onDisconnect. Once the
 * socket opens, a heartbeat sends "{}" and schedules itself again, so it repeats only while the
 * socket stays open. The listener is used without a null check, so setListener must be called
 * before any socket event arrives.
 */
package cn.velmeria.hospital.doctor.core.manager.common;

import cn.velmeria.hospital.doctor.core.manager.BaseManager;

import app.common.SocketClient;
import callback.SocketCallback;
import cn.velmeria.doctorlibrary.util.handler.AppHandlerProxy;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.doctor.core.AppApplication;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collections;

import org.java_websocket.handshake.ServerHandshake;

public class WebSocketClient extends BaseManager implements SocketCallback {
    private final String tag = WebSocketClient.class.getSimpleName();
    private SocketClient webSocket;
    private ConnectionListener listener;

    public interface ConnectionListener {
        void onDisconnect();
        void onMessage(String message);
    }

    public void connect(String wsUrl) {
        Logger.I("tag_common", tag + "->connectWs()->wsUrl:" + wsUrl);
        try {
            URI uri = new URI(wsUrl);
            // The handshake offers no extensions and exactly one subprotocol, named "text".
            org.java_websocket.drafts.Draft_6455 draft = new org.java_websocket.drafts.Draft_6455(Collections.emptyList(), Collections.singletonList(new org.java_websocket.protocols.Protocol("text")));
            webSocket = new SocketClient(uri, draft);
            webSocket.setCallback(this);
            webSocket.connect();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    public void setListener(ConnectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onMessage(String message) {
        Logger.I("tag_common", tag + "->onMessage()");
        listener.onMessage(message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Logger.I("tag_common", tag + "->onClose()");
        listener.onDisconnect();
    }

    @Override
    public void onError(Exception e) {
        Logger.I("tag_common", tag + "->onError()");
        listener.onDisconnect();
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        Logger.I("tag_common", tag + "->onOpen()");
        sendHeartBeat();
    }

    @Override
    public void onManagerCreate(AppApplication appApplication) {

    }

    private void heartBeatTick() {
        sendHeartBeat();
    }

    private void sendHeartBeat() {
        Logger.I("tag_common", tag + "->sendHeartBeat()");
        try {
            if (webSocket != null && webSocket.isOpen() && !webSocket.isClosed()) {
                webSocket.send("{}");
                // 1000 * 60 = 60000 ms, one minute. The next tick is scheduled only after a send
                // succeeds, so the chain stops by itself once the socket is not open.
                AppHandlerProxy.postDelayed(this::heartBeatTick, 1000 * 60);
                return;
            }
        } catch (org.java_websocket.exceptions.WebsocketNotConnectedException e) {
            e.printStackTrace();
        }

    }
}
