/*
 * Part of the stand-in for the platform's backend (see BackendServer): the HTTP/1.1 wire of the
 * stand-in. The JDK's com.sun.net.httpserver refuses, with 400 before any handler runs, a request
 * line whose query holds raw JSON ({"op_type":3015,...}) as the app's own IM uploader sends it;
 * this small reader accepts any request target, so those uploads reach the stand-in too.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * Accepts HTTP/1.1 requests on 127.0.0.1, one per connection, and hands each to a {@link Handler}.
 */
final class HttpWire {

    /**
     * One request as received.
     */
    static final class Request {
        String method;
        /** Target as sent, path and query. */
        String target;
        final Map<String, String> headers = new LinkedHashMap<>();
        byte[] body = new byte[0];

        String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }
    }

    /**
     * One answer to send.
     */
    static final class Response {
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        final Map<String, String> headers = new LinkedHashMap<>();
        byte[] body = new byte[0];

        static Response json(String text) {
            Response response = new Response();
            response.body = text.getBytes(StandardCharsets.UTF_8);
            return response;
        }
    }

    interface Handler {
        Response handle(Request request) throws Exception;
    }

    private final ServerSocket serverSocket;
    private final Handler handler;
    private final ExecutorService workers = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "backend-http");
        thread.setDaemon(true);
        return thread;
    });
    private volatile boolean running = true;

    HttpWire(int port, Handler handler) throws IOException {
        this.handler = handler;
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        Thread acceptor = new Thread(this::acceptLoop, "backend-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    int getPort() {
        return serverSocket.getLocalPort();
    }

    void stop() {
        running = false;
        try {
            serverSocket.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        workers.shutdownNow();
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket socket = serverSocket.accept();
                try {
                    workers.execute(() -> serve(socket));
                } catch (RejectedExecutionException stopped) {
                    socket.close();
                    return;
                }
            } catch (SocketException closed) {
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void serve(Socket socket) {
        // Each connection carries a single request: the answer is always sent with "Connection:
        // close" and the socket is closed here, so a client that keeps an HTTP/1.1 connection
        // alive has to reconnect for its next request.
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            Request request = read(in, out);
            if (request == null) {
                return;
            }
            Response response;
            try {
                response = handler.handle(request);
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception thrown by the handler becomes status 500, with {"code":-500} and
                // the exception's text as the message.
                response = Response.json("{\"code\":-500,\"message\":\"" + e + "\"}");
                response.status = 500;
            }
            write(out, response);
        } catch (IOException e) {
            // the client went away
        }
    }

    private static Request read(InputStream in, OutputStream out) throws IOException {
        String requestLine = readLine(in);
        if (requestLine == null || requestLine.isEmpty()) {
            return null;
        }
        Request request = new Request();
        int firstSpace = requestLine.indexOf(' ');
        int version = requestLine.lastIndexOf(" HTTP/");
        if (firstSpace < 0) {
            return null;
        }
        request.method = requestLine.substring(0, firstSpace).toUpperCase(Locale.ROOT);
        request.target = version > firstSpace
                ? requestLine.substring(firstSpace + 1, version)
                : requestLine.substring(firstSpace + 1);
        String line;
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                request.headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT),
                        line.substring(colon + 1).trim());
            }
        }
        // An "Expect: 100-continue" request gets the interim answer before its body is read, so a
        // client waiting for it goes on to send the body.
        if ("100-continue".equalsIgnoreCase(request.header("expect"))) {
            out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
        }
        String length = request.header("content-length");
        if ("chunked".equalsIgnoreCase(request.header("transfer-encoding"))) {
            request.body = readChunked(in);
        } else if (length != null) {
            request.body = readFully(in, Integer.parseInt(length.trim()));
        }
        return request;
    }

    private static byte[] readChunked(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        while (true) {
            String sizeLine = readLine(in);
            if (sizeLine == null) {
                break;
            }
            int semicolon = sizeLine.indexOf(';');
            int size = Integer.parseInt((semicolon >= 0 ? sizeLine.substring(0, semicolon) : sizeLine).trim(), 16);
            if (size == 0) {
                String trailer;
                // Trailer lines after the last chunk are read and dropped, so they never reach
                // request.headers.
                while ((trailer = readLine(in)) != null && !trailer.isEmpty()) {
                    // trailers are ignored
                }
                break;
            }
            body.write(readFully(in, size));
            readLine(in);
        }
        return body.toByteArray();
    }

    private static byte[] readFully(InputStream in, int length) throws IOException {
        byte[] data = new byte[length];
        int read = 0;
        while (read < length) {
            int n = in.read(data, read, length - read);
            if (n < 0) {
                throw new IOException("body ended early");
            }
            read += n;
        }
        return data;
    }

    /**
     * Reads one line ending in CRLF or LF, as UTF-8; null at the end of the stream.
     */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            if (b == '\n') {
                byte[] bytes = line.toByteArray();
                int end = bytes.length > 0 && bytes[bytes.length - 1] == '\r' ? bytes.length - 1 : bytes.length;
                return new String(bytes, 0, end, StandardCharsets.UTF_8);
            }
            line.write(b);
        }
        return line.size() == 0 ? null : line.toString("UTF-8");
    }

    private static void write(OutputStream out, Response response) throws IOException {
        StringBuilder head = new StringBuilder();
        head.append("HTTP/1.1 ").append(response.status).append(' ').append(reason(response.status)).append("\r\n");
        head.append("Content-Type: ").append(response.contentType).append("\r\n");
        head.append("Content-Length: ").append(response.body.length).append("\r\n");
        for (Map.Entry<String, String> header : response.headers.entrySet()) {
            head.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
        }
        head.append("Connection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.UTF_8));
        out.write(response.body);
        out.flush();
    }

    /**
     * Only 200, 404 and 500 get their usual reason phrase; any other status goes out with the
     * phrase "Status".
     */
    private static String reason(int status) {
        switch (status) {
            case 200:
                return "OK";
            case 404:
                return "Not Found";
            case 500:
                return "Internal Server Error";
            default:
                return "Status";
        }
    }
}
