package com.ppcp.manger;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PpcpInterfaceTest {

    private BackendServer server;
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("doctor.server", server.getBaseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void waitForEvents(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (events.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    /** A call answers with the run's result and its events reach the listener. */
    @Test
    public void loginAnswersFromTheRunsRecord() throws Exception {
        server.answer("ppcp:login", new JSONObject().put("result", "0").put("events", new JSONArray()
                .put(new JSONObject().put("event", "onLogin").put("type", 3).put("data", new JSONObject().put("_userID", 9)))));
        CallbackInterface callback = new CallbackInterface();
        callback.setCallBackListener((result, funcName, json) -> events.add(result + " " + funcName + " " + json));
        PpcpInterface client = new PpcpInterface();
        client.openClient(callback, "/lib/", 4);

        String result = client.Request("login", "{\"_account\":\"a\"}");
        waitForEvents(1);
        server.pushPpcpEvent("onKickOff", 0, "{}");
        waitForEvents(2);

        assertEquals("0", result);
        assertEquals("3 onLogin {\"_userID\":9}", events.get(0));
        assertEquals("0 onKickOff {}", events.get(1));
        assertEquals("a", server.requests("ppcp:login").get(0).getString("_account"));
    }
}
