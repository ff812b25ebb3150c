package app.common;

import callback.SocketCallback;

import cn.velmeria.hospital.doctor.util.WSClient;

import java.net.URI;

import org.java_websocket.drafts.Draft;

/**
 * The IM socket ({@link WSClient}) under the name the newer managers use.
 */
public class SocketClient extends WSClient {

    public SocketClient(URI serverUri, Draft draft) {
        super(serverUri, draft);
    }

    public void setCallback(SocketCallback callback) {
        setCallBack(callback);
    }
}
