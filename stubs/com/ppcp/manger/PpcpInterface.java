/*
 * Stand-in for the native signalling SDK (com.ppcp.manger, a JNI library that cannot be had).
 * It answers from the data a run gives to the backend stand-in: Request(func, params) posts the
 * params to <doctor.server>ppcp/<func> and returns the answer's "result" text, and the answer's
 * "events" ([{"event": name, "type": n, "data": "..."}]) reach the listener of the opened client
 * through onRecvData(type, event, data), on a thread of the SDK, after Request has returned.
 * Events the server sends by itself are fetched from <doctor.server>ppcp/__events once a client is
 * open. As with the native library, there is one client per process.
 */
package com.ppcp.manger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's client: open it with a callback, then send requests by function name.
 */
public class PpcpInterface {

    private static final ExecutorService DELIVERY = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "ppcp-events");
        thread.setDaemon(true);
        return thread;
    });

    private static volatile CallbackInterface openCallback;
    private static Thread eventReader;

    /**
     * Opens the client; its events go to the callback's listener. Always succeeds.
     */
    public boolean openClient(CallbackInterface callback, String libDir, int serverType) {
        synchronized (PpcpInterface.class) {
            openCallback = callback;
            if (eventReader == null) {
                eventReader = new Thread(PpcpInterface::readServerEvents, "ppcp-server-events");
                eventReader.setDaemon(true);
                eventReader.start();
            }
        }
        return true;
    }

    /**
     * Sends one call; returns the answer's "result", or "" when there is none.
     */
    public String Request(String funcName, String json) {
        try {
            JSONObject answer = post(server() + "ppcp/" + URLEncoder.encode(funcName, "UTF-8"), json == null ? "" : json);
            deliver(answer.optJSONArray("events"));
            return answer.optString("result", "");
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String server() {
        String server = System.getProperty("doctor.server", "http://localhost:18080/");
        return server.endsWith("/") ? server : server + "/";
    }

    private static void deliver(JSONArray events) {
        if (events == null) {
            return;
        }
        for (int i = 0; i < events.length(); i++) {
            JSONObject event = events.optJSONObject(i);
            if (event == null) {
                continue;
            }
            String name = event.optString("event");
            int type = event.optInt("type", 0);
            Object data = event.opt("data");
            String text = data == null || data == JSONObject.NULL ? "" : data.toString();
            DELIVERY.execute(() -> {
                CallbackInterface callback = openCallback;
                PpcpListener listener = callback == null ? null : callback.getCallBackListener();
                if (listener != null) {
                    listener.onRecvData(type, name, text);
                }
            });
        }
    }

    private static void readServerEvents() {
        while (true) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(server() + "ppcp/__events").openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(60000);
                deliver(new JSONObject(read(connection.getInputStream())).optJSONArray("events"));
                connection.disconnect();
            } catch (IOException | JSONException e) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException interrupted) {
                    return;
                }
            }
        }
    }

    private static JSONObject post(String url, String body) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            return new JSONObject(read(connection.getInputStream()));
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
