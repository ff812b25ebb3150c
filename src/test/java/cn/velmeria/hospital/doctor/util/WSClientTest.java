package cn.velmeria.hospital.doctor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.velmeria.hospital.doctor.core.requests.tw.WSCallBack;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;
import backend.Waiting;

import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;
import org.java_websocket.protocols.Protocol;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WSClientTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Pushed IM messages reach the callback on the main thread; heartbeats reach the server. */
    @Test
    public void messagesTravelBothWays() throws Exception {
        final List<String> messages = new ArrayList<>();
        // A one-element array, because the anonymous callback may only use effectively final
        // locals yet has to set the flag.
        final boolean[] open = new boolean[1];
        WSClient client = new WSClient(new URI(server.getWebSocketUrl()),
                new Draft_6455(Collections.emptyList(), Collections.singletonList(new Protocol("text"))));
        client.setCallBack(new WSCallBack() {
            @Override
            public void onOpen(ServerHandshake handshakedata) {
                open[0] = true;
            }

            @Override
            public void onMessage(String message) {
                messages.add(message);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception ex) {
            }
        });
        client.connect();
        // connect returns before the handshake ends; sending before onOpen would fail because the
        // socket is not yet open.
        Waiting.until(() -> open[0]);

        client.send("{}");
        server.pushSocket("{\"_senderID\":7,\"_msgType\":1}");
        // The two directions complete on different threads in either order, so the wait covers
        // both.
        Waiting.until(() -> !messages.isEmpty() && !server.socketMessages().isEmpty());

        assertEquals("{\"_senderID\":7,\"_msgType\":1}", messages.get(0));
        assertEquals("{}", server.socketMessages().get(0));
        assertTrue(client.isOpen());
        // Only the client is closed here; the server stops in stopServer.
        client.close();
    }
}
