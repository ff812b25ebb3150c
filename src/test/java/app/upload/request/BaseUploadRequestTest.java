/*
 * Checks an image upload end to end against a local backend. Before each case the test starts the
 * server, points the doctor.server property at it and reloads the server config; afterwards it
 * stops the server. The upload runs off the test thread and reports through callbacks. A one-count
 * latch and a two-slot array carry its outcome back to the test, which then checks three things:
 * the bytes the server stored, the recorded op:3004 request, and the file served back under the
 * dfs path.
 */
package app.upload.request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import cn.velmeria.upload.OnNginxUploadStateCallback;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.config.ServerConfig;
import backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseUploadRequestTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
        // The property is set first, so that initServerConfig, run next, can see the local
        // server's address.
        System.setProperty("doctor.server", server.getBaseUrl());
        ServerConfig.initServerConfig();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The file goes up with its params in the json query, and comes back from the DFS path. */
    @Test
    public void uploadedImageIsStoredAndServed() throws Exception {
        // The reply for op:3004 is primed before the upload starts, so the request finds an answer
        // waiting.
        server.answer("op:3004", new JSONObject().put("code", 0));
        File file = File.createTempFile("photo", ".jpg");
        byte[] bytes = {1, 2, 3, 4, 5};
        Files.write(file.toPath(), bytes);
        final CountDownLatch done = new CountDownLatch(1);
        // Slot 0 gets the status code or the exception, and slot 1 the response body. A failed
        // upload leaves an exception in slot 0, which makes the check for 200 fail.
        final Object[] answer = new Object[2];
        ImageUploadRequest request = new ImageUploadRequest(new OnNginxUploadStateCallback() {
            @Override
            public void onUploadProgresssChange(String localPath, long successBytes, long blockByte, long totalBytes) {
            }

            @Override
            public void onUploadComplete(String localPath, int code, String content) {
                answer[0] = code;
                answer[1] = content;
                done.countDown();
            }

            @Override
            public void onUploadException(String localPath, Exception e) {
                answer[0] = e;
                done.countDown();
            }

            @Override
            public void onUploadCancle(String localPath) {
            }
        });
        request.setFilePath(file.getAbsolutePath());
        request.start();
        // The await result is not checked. On timeout the test goes on and fails at the assertion,
        // with answer[0] still null.
        done.await(10, TimeUnit.SECONDS);

        assertEquals(200, answer[0]);
        // The stored name comes from the server's JSON reply, not from the local file. It is used
        // both to look up the stored bytes and to build the download path.
        String name = new JSONObject((String) answer[1]).getString("file_name");
        assertArrayEquals(bytes, server.uploaded(name));
        assertEquals(file.getName(), server.requests("op:3004").get(0).getString("file_name"));
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + "dfs/3004/0/" + name).openConnection();
        try (InputStream in = connection.getInputStream()) {
            assertEquals("0", connection.getHeaderField("code"));
            byte[] served = new byte[bytes.length];
            assertEquals(bytes.length, in.read(served));
            assertArrayEquals(bytes, served);
        }
    }
}
