/*
 * Connects a WebSocketClient to the local backend's socket endpoint and checks both directions.
 * The client's heartbeat must reach the server, and a frame pushed by the server must arrive at
 * the listener. Waiting.until turns the main looper between checks so that posted results are
 * delivered.
 */
package cn.velmeria.hospital.doctor.core.manager.common;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.Waiting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebSocketClientTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Once open, the manager sends its heartbeat, and pushed IM messages reach its listener. */
    @Test
    public void heartbeatGoesOutAndMessagesComeIn() throws Exception {
        final List<String> messages = new ArrayList<>();
        WebSocketClient client = new WebSocketClient();
        client.setListener(new WebSocketClient.ConnectionListener() {
            @Override
            public void onDisconnect() {
            }

            @Override
            public void onMessage(String s) {
                messages.add(s);
            }
        });
        client.connect(server.getWebSocketUrl());
        // Seeing the heartbeat text {} first proves the socket is open before the server pushes
        // anything.
        Waiting.until(() -> server.socketMessages().contains("{}"));

        server.pushSocket("{\"_msgID\":12}");
        Waiting.until(() -> !messages.isEmpty());

        // The listener gets the frame text exactly as the server sent it.
        assertEquals("{\"_msgID\":12}", messages.get(0));
    }
}
