/*
 * Manages one WebSocket connection: connectWs builds a client for the given URL and registers this
 * object as its callback, so open, message, close and error events come back here. Opening starts
 * a heartbeat that sends an empty JSON object each minute while the socket stays open. Incoming
 * text goes to the registered listener, and close and error events both reach it through onError,
 * so the listener must be set before connecting. closeWs sends a normal close frame on the client
 * made by the last connectWs.
 */
package cn.velmeria.hospital.doctor.core.manager.common;

import cn.velmeria.doctorlibrary.util.handler.AppHandlerProxy;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.manager.BaseManager;
import cn.velmeria.hospital.doctor.core.requests.tw.WSCallBack;
import cn.velmeria.hospital.doctor.util.WSClient;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collections;

import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ServerHandshake;
import org.java_websocket.protocols.Protocol;

public class WSMamager extends BaseManager implements WSCallBack {
    private final String TAG = WSMamager.class.getSimpleName();

    private String wsUrl;
    private WSClient wsClient;
    private final int CLOSE_CODE = CloseFrame.NORMAL;

    private OnWSConnectlistener onWSConnectlistener;

    public void connectWs(String wsUrl) {
        Logger.I("tag_common", TAG + "->connectWs()->wsUrl:" + wsUrl);
        this.wsUrl = wsUrl;
        try {
            URI uri = new URI(wsUrl);
            // Offers no extensions and a single subprotocol named text in the handshake.
            Draft_6455 draft = new Draft_6455(Collections.emptyList(), Collections.singletonList(new Protocol("text")));
            wsClient = new WSClient(uri, draft);
            wsClient.setCallBack(this);
            wsClient.connect();
        } catch (URISyntaxException e) {
            // A malformed URL only prints the stack trace, and wsClient keeps whatever client it
            // held before.
            e.printStackTrace();
        }
    }

    /**
     * 关闭连接
     */
    public void closeWs() {
        // Sends a normal close only if no close is already under way or done.
        if (!wsClient.isClosing() && !wsClient.isClosed()) {
            wsClient.close(CLOSE_CODE);
        }
    }

    @Override
    public void onManagerCreate(AppApplication application) {

    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        Logger.I("tag_common", TAG + "->onOpen()");
        sendHeartBeat();
    }

    @Override
    public void onMessage(String message) {
        Logger.I("tag_common", TAG + "->onMessage()");
        onWSConnectlistener.onMessage(message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Logger.I("tag_common", TAG + "->onClose()");
        // A close, whether local or remote, is reported as an error, and its code and reason are
        // not passed on.
        onWSConnectlistener.onError();
    }

    @Override
    public void onError(Exception ex) {
        Logger.I("tag_common", TAG + "->onError()");
        onWSConnectlistener.onError();
    }

    private void sendHeartBeat() {
        Logger.I("tag_common", TAG + "->sendHeartBeat()");
        try {
            if (wsClient != null && wsClient.isOpen() && !wsClient.isClosed()) {
                wsClient.send("{}");
                // Reschedules itself every 60000 ms (1000 * 60), and the chain ends the first time
                // the socket is found not open.
                AppHandlerProxy.postDelayed(() -> sendHeartBeat(), 1000 * 60);
            }
        } catch (WebsocketNotConnectedException e) {
            e.printStackTrace();
        }
    }

    public void setOnWSConnectlistener(OnWSConnectlistener onWSConnectlistener) {
        this.onWSConnectlistener = onWSConnectlistener;
    }

    public interface OnWSConnectlistener {
        void onMessage(String message);

        void onError();
    }

}
