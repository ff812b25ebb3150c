/*
 * Stand-in for the platform's backend servers (client API, inquiry/IM API, gateways, upload and
 * file servers, the IM websocket and the signalling server behind the native SDK), which cannot be
 * had. It runs on 127.0.0.1 and holds no answers of its own: a run loads the records it wants
 * answered for each route, and reads back what the app sent.
 */
package backend;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.protocols.IProtocol;
import org.java_websocket.protocols.Protocol;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The backend stand-in.
 * <p>
 * Routes: a request whose params carry a non-zero {@code op_type} goes to route {@code "op:<n>"};
 * otherwise to {@code "path:<p>"}, p being the request path with empty segments dropped and without
 * leading or trailing "/" (a record for "path:doctor/info" also answers ".../im/doctor/info": the
 * longest recorded path that the request path ends with wins). Params are the JSON body of a POST
 * plus the query params ("json=" query params are a JSON object of params). Calls of the
 * signalling SDK stand-in arrive at {@code /ppcp/<func>} and go to route {@code "ppcp:<func>"}.
 * <p>
 * Answers: {@link #answer(String, JSONObject)} queues an envelope ({code, message, data, ...}) for a
 * route; queued envelopes answer in turn and the last one keeps answering. The request's op_type
 * and task_id are echoed when the envelope has none. A route with no record is answered
 * {"code":1020000} (the app's "data empty" code) and listed in {@link #unanswered()}.
 * <p>
 * Uploads (a POST with a "json=" query and the file as body) are stored under a new name, which the
 * answer carries as "file_name" unless the record gives one. A GET without op_type is a download
 * (route "file:&lt;path&gt;"): a path with a stored name among its segments (e.g.
 * /dfs/3004/0/&lt;name&gt; or /dfs/3010/0/&lt;name&gt;/&lt;appointment id&gt;) gets the file back, as
 * does a path given to {@link #putFile(String, byte[], Map)}, with the header "code: 0"; any other
 * path gets 404 and is listed in {@link #unanswered()}.
 * <p>
 * The IM websocket listens on its own port ({@link #getWebSocketUrl()}); the signalling events of a
 * run reach the SDK stand-in through {@link #pushPpcpEvent(String, int, String)}.
 */
public final class BackendServer {

    private static final String PPCP = "ppcp/";
    private static final String PPCP_EVENTS = "ppcp/__events";
    private static final long EVENT_WAIT_MILLIS = 20000;

    private final HttpWire http;
    private final ImSocket socket;

    private final Map<String, LinkedList<JSONObject>> records = new HashMap<>();
    private final Map<String, List<JSONObject>> received = new LinkedHashMap<>();
    private final List<String> unanswered = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Map<String, String>> fileHeaders = new HashMap<>();
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();
    private final LinkedList<JSONObject> ppcpEvents = new LinkedList<>();
    private final List<String> socketReceived = new ArrayList<>();
    private int uploadCount;
    private volatile boolean stopped;

    private BackendServer(int port) throws IOException {
        http = new HttpWire(port, this::handle);
        socket = new ImSocket();
        socket.start();
        try {
            if (!socket.started.await(10, TimeUnit.SECONDS)) {
                throw new IOException("websocket did not start");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
    }

    /**
     * Starts the stand-in on the given port of 127.0.0.1; 0 takes any free port.
     */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public int getPort() {
        return http.getPort();
    }

    /**
     * "http://127.0.0.1:&lt;port&gt;/", the value for the app's server setting.
     */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /**
     * Address of the IM websocket, for the web_socket_url of a record.
     */
    public String getWebSocketUrl() {
        return "ws://127.0.0.1:" + socket.getPort() + "/ws";
    }

    public void stop() {
        stopped = true;
        synchronized (ppcpEvents) {
            ppcpEvents.notifyAll();
        }
        http.stop();
        try {
            socket.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---- records ----

    /**
     * Queues an answer envelope for a route ("op:100635", "path:doctor/info", "ppcp:login" ...).
     */
    public synchronized void answer(String route, JSONObject envelope) {
        records.computeIfAbsent(route, key -> new LinkedList<>()).add(envelope);
    }

    /**
     * Queues {"code":0,"message":"","data":data}.
     */
    public void answerData(String route, Object data) {
        try {
            answer(route, new JSONObject().put("code", 0).put("message", "").put("data", data == null ? JSONObject.NULL : data));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Queues {"code":code,"message":message}.
     */
    public void answerError(String route, int code, String message) {
        try {
            answer(route, new JSONObject().put("code", code).put("message", message));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * The params of every request that reached the route, oldest first. A "path:" route also
     * lists the requests whose path ends with it.
     */
    public synchronized List<JSONObject> requests(String route) {
        List<JSONObject> result = new ArrayList<>();
        for (Map.Entry<String, List<JSONObject>> entry : received.entrySet()) {
            if (entry.getKey().equals(route) || (route.startsWith("path:") && entry.getKey().startsWith("path:")
                    && entry.getKey().endsWith("/" + route.substring(5)))) {
                result.addAll(entry.getValue());
            }
        }
        return result;
    }

    /**
     * Every route that was asked and had no record, in order.
     */
    public synchronized List<String> unanswered() {
        return new ArrayList<>(unanswered);
    }

    /**
     * Forgets records, received requests, files and queued events.
     */
    public synchronized void reset() {
        records.clear();
        received.clear();
        unanswered.clear();
        files.clear();
        fileHeaders.clear();
        uploads.clear();
        synchronized (ppcpEvents) {
            ppcpEvents.clear();
        }
        synchronized (socketReceived) {
            socketReceived.clear();
        }
    }

    // ---- files ----

    /**
     * Serves the bytes at the path (e.g. "dfs/3002/&lt;token&gt;/start.png/1"), with extra headers.
     */
    public synchronized void putFile(String path, byte[] data, Map<String, String> headers) {
        String key = normalize(path);
        files.put(key, data);
        fileHeaders.put(key, headers == null ? Collections.emptyMap() : new LinkedHashMap<>(headers));
    }

    public void putFile(String path, byte[] data) {
        putFile(path, data, null);
    }

    /**
     * Names of the stored uploads, oldest first.
     */
    public synchronized List<String> uploads() {
        return new ArrayList<>(uploads.keySet());
    }

    public synchronized byte[] uploaded(String fileName) {
        return uploads.get(fileName);
    }

    // ---- IM socket ----

    /**
     * Sends a text frame to every connected IM socket.
     */
    public void pushSocket(String message) {
        socket.broadcast(message);
    }

    /**
     * Text frames received on the IM socket, oldest first.
     */
    public List<String> socketMessages() {
        synchronized (socketReceived) {
            return new ArrayList<>(socketReceived);
        }
    }

    public int socketConnections() {
        return socket.getConnections().size();
    }

    // ---- signalling events ----

    /**
     * Hands an event to the signalling SDK stand-in, which passes it to the app's listener as
     * onRecvData(type, event, data).
     */
    public void pushPpcpEvent(String event, int type, String data) {
        try {
            JSONObject item = new JSONObject().put("event", event).put("type", type).put("data", data);
            synchronized (ppcpEvents) {
                ppcpEvents.add(item);
                ppcpEvents.notifyAll();
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    // ---- serving ----

    private HttpWire.Response handle(HttpWire.Request request) throws JSONException {
        String target = request.target;
        int mark = target.indexOf('?');
        String path = normalize(mark >= 0 ? target.substring(0, mark) : target);
        Map<String, String> query = parseQuery(mark >= 0 ? target.substring(mark + 1) : "");

        if (path.equals(PPCP_EVENTS)) {
            return waitForEvents();
        }
        if (path.startsWith(PPCP)) {
            JSONObject params = parseBody(request.body);
            String route = "ppcp:" + path.substring(PPCP.length());
            record(route, params);
            JSONObject envelope = take(route);
            return HttpWire.Response.json(envelope == null ? missing(route).toString() : envelope.toString());
        }
        if (query.containsKey("json")) {
            return upload(path, query, request.body);
        }
        if ("GET".equals(request.method) && !query.containsKey("op_type")) {
            record("file:" + path, new JSONObject(query));
            HttpWire.Response file = file(path);
            if (file == null) {
                missing("file:" + path);
                file = HttpWire.Response.json("{\"code\":1020000}");
                file.status = 404;
            }
            return file;
        }
        JSONObject params = new JSONObject(query);
        if (request.body.length > 0) {
            JSONObject body = parseBody(request.body);
            Iterator<String> keys = body.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, body.get(key));
            }
        }
        String route = route(path, params);
        record(route, params);
        JSONObject envelope = take(route);
        if (envelope == null) {
            return HttpWire.Response.json(missing(route).toString());
        }
        echo(envelope, params);
        return HttpWire.Response.json(envelope.toString());
    }

    private HttpWire.Response upload(String path, Map<String, String> query, byte[] body) throws JSONException {
        JSONObject params = parseBody(query.get("json").getBytes(StandardCharsets.UTF_8));
        String route = route(path, params);
        record(route, params);
        JSONObject envelope = take(route);
        if (envelope == null) {
            return HttpWire.Response.json(missing(route).toString());
        }
        String name = envelope.optString("file_name", "");
        if (name.isEmpty()) {
            name = newFileName(params);
            envelope.put("file_name", name);
        }
        synchronized (this) {
            uploads.put(name, body);
        }
        echo(envelope, params);
        return HttpWire.Response.json(envelope.toString());
    }

    private synchronized String newFileName(JSONObject params) {
        uploadCount++;
        String ext = params.optString("ext", "");
        return "u" + System.currentTimeMillis() + "_" + uploadCount + (ext.isEmpty() ? "" : "." + ext);
    }

    private synchronized HttpWire.Response file(String path) {
        byte[] data = files.get(path);
        Map<String, String> headers = fileHeaders.get(path);
        if (data == null) {
            for (String segment : path.split("/")) {
                if (uploads.containsKey(segment)) {
                    data = uploads.get(segment);
                    headers = Collections.emptyMap();
                }
            }
        }
        if (data == null) {
            return null;
        }
        HttpWire.Response response = new HttpWire.Response();
        response.contentType = "application/octet-stream";
        response.headers.put("code", "0");
        response.headers.putAll(headers);
        response.body = data;
        return response;
    }

    private HttpWire.Response waitForEvents() throws JSONException {
        JSONArray events = new JSONArray();
        synchronized (ppcpEvents) {
            long end = System.currentTimeMillis() + EVENT_WAIT_MILLIS;
            while (ppcpEvents.isEmpty() && !stopped) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    break;
                }
                try {
                    ppcpEvents.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            while (!ppcpEvents.isEmpty()) {
                events.put(ppcpEvents.removeFirst());
            }
        }
        return HttpWire.Response.json(new JSONObject().put("events", events).toString());
    }

    private static String route(String path, JSONObject params) {
        int opType = params.optInt("op_type", 0);
        return opType != 0 ? "op:" + opType : "path:" + path;
    }

    private synchronized void record(String route, JSONObject params) {
        received.computeIfAbsent(route, key -> new ArrayList<>()).add(params);
    }

    /**
     * The record answering the route: its own queue, else the longest recorded path the request
     * path ends with. The last record of a queue stays.
     */
    private synchronized JSONObject take(String route) throws JSONException {
        LinkedList<JSONObject> queue = records.get(route);
        if (queue == null && route.startsWith("path:")) {
            String path = route.substring(5);
            String best = null;
            for (String key : records.keySet()) {
                if (key.startsWith("path:") && path.endsWith("/" + key.substring(5))
                        && (best == null || key.length() > best.length())) {
                    best = key;
                }
            }
            queue = best == null ? null : records.get(best);
        }
        if (queue == null || queue.isEmpty()) {
            return null;
        }
        JSONObject envelope = queue.size() > 1 ? queue.removeFirst() : queue.getFirst();
        return new JSONObject(envelope.toString());
    }

    private synchronized JSONObject missing(String route) throws JSONException {
        unanswered.add(route);
        System.err.println("[backend] no record for " + route);
        return new JSONObject().put("code", 1020000).put("message", "no record for " + route);
    }

    private static void echo(JSONObject envelope, JSONObject params) throws JSONException {
        if (!envelope.has("op_type") && params.has("op_type")) {
            envelope.put("op_type", params.get("op_type"));
        }
        if (!envelope.has("task_id") && params.has("task_id")) {
            envelope.put("task_id", params.get("task_id"));
        }
    }

    /**
     * Drops empty segments and the leading and trailing "/": "/im//order/list/" gives
     * "im/order/list".
     */
    static String normalize(String path) {
        StringBuilder result = new StringBuilder();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                if (result.length() > 0) {
                    result.append('/');
                }
                result.append(segment);
            }
        }
        return result.toString();
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        if (query.isEmpty()) {
            return params;
        }
        String[] pairs = query.startsWith("json=") ? new String[]{query} : query.split("&");
        for (String pair : pairs) {
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            params.put(decode(key), decode(value));
        }
        return params;
    }

    /**
     * URL-decodes, leaving text that is not encoded (raw JSON) as it is.
     */
    private static String decode(String text) {
        if (text.startsWith("{") || text.startsWith("[")) {
            return text;
        }
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return text;
        }
    }

    private static JSONObject parseBody(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JSONObject();
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * The IM websocket, subprotocol "text".
     */
    private final class ImSocket extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);

        ImSocket() {
            super(new InetSocketAddress("127.0.0.1", 0), Collections.<Draft>singletonList(new Draft_6455(
                    Collections.emptyList(), Arrays.<IProtocol>asList(new Protocol("text"), new Protocol("")))));
            setReuseAddr(true);
            setDaemon(true);
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            synchronized (socketReceived) {
                socketReceived.add(message);
            }
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            if (conn == null) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    }
}
