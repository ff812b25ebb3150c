package cn.velmeria.hospital.doctor.util;

import cn.velmeria.hospital.doctor.core.requests.tw.WSCallBack;

import android.os.Handler;
import android.os.Looper;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.handshake.ServerHandshake;

/**
 * The IM socket: a websocket client that hands its open, message, close and error events to one
 * {@link WSCallBack}, on the main thread. Set the callback before connect().
 */
public class WSClient extends WebSocketClient {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private WSCallBack callBack;

    public WSClient(URI serverUri, Draft draft) {
        super(serverUri, draft);
    }

    public void setCallBack(WSCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        mainHandler.post(() -> callBack.onOpen(handshakedata));
    }

    @Override
    public void onMessage(String message) {
        mainHandler.post(() -> callBack.onMessage(message));
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        mainHandler.post(() -> callBack.onClose(code, reason, remote));
    }

    @Override
    public void onError(Exception ex) {
        mainHandler.post(() -> callBack.onError(ex));
    }
}
