/*
 * Receives the events of a Java-WebSocket connection: open with its handshake, a text message, a
 * close with code and reason, and an error.
 */
package cn.velmeria.hospital.doctor.core.requests.tw;

import org.java_websocket.handshake.ServerHandshake;

public interface WSCallBack {

    void onOpen(ServerHandshake handshakedata);

    void onMessage(String message);

    void onClose(int code, String reason, boolean remote);

    void onError(Exception ex);

}
