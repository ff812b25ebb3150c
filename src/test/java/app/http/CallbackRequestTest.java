/*
 * Exercises BaseRequest subclasses against a local BackendServer that is started fresh for each
 * test and whose base URL is handed to ServerConfig through the "doctor.server" system property.
 * Each test records an answer for a route, runs a request whose callback notes what it receives,
 * waits for onFinish and then checks the parsed data, the ResponseStatus and the body the server
 * received. Operation requests are routed as "op:<code>" and path requests as "path:<url>".
 * Without a recorded answer, a route is listed as unanswered.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.Map;

import app.config.ServerConfig;
import backend.BackendServer;
import backend.Waiting;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CallbackRequestTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
        // The property is set before initServerConfig so that the configuration built next points
        // at this test server.
        System.setProperty("doctor.server", server.getBaseUrl());
        ServerConfig.initServerConfig();
    }

    @After
    public void stopServer() {
        // Stopping after every test means the next @Before starts a server with no answers or
        // requests left over.
        server.stop();
    }

    /** An operation request that names its id getRequestCode and reads data.name. */
    static class NameRequest extends BaseRequest<String> {
        /**
         * Sent as the "page" parameter by putParams. It stays 0 unless a test sets it.
         */
        int page;

        NameRequest(RequestCallback<String> callback) {
            super(callback);
        }

        @Override
        protected int getRequestCode() {
            // The same number names the server route "op:100635" and comes back as the string
            // "task_id" in the sent body.
            return 100635;
        }

        @Override
        protected void putParams(Map<String, Object> params) {
            params.put("page", page);
        }

        @Override
        protected String parseResponse(JSONObject response) throws JSONException {
            // Throws JSONException when "data" or its "name" is missing, which is the case a null
            // answer exercises below.
            return response.getJSONObject("data").getString("name");
        }
    }

    /** A path request of the inquiry service. */
    static class InfoRequest extends app.api.ApiRequest<String> {
        InfoRequest(RequestCallback<String> callback) {
            super(callback);
        }

        @Override
        public String getUrl() {
            // A relative path, which the server records under the route "path:doctor/info".
            return "doctor/info";
        }

        @Override
        protected String parseData(JSONObject response) throws JSONException {
            return response.getString("data");
        }
    }

    /**
     * Keeps whatever the callbacks last passed in. Tests poll finished and only then read data,
     * success or error.
     */
    static class Recorder<D> implements RequestCallback<D> {
        D data;
        ResponseStatus success;
        ResponseStatus error;
        boolean finished;

        @Override
        public void onSuccess(D data, ResponseStatus status) {
            this.data = data;
            success = status;
        }

        @Override
        public void onError(ResponseStatus status) {
            error = status;
        }

        @Override
        public void onFinish() {
            finished = true;
        }
    }

    @Test
    public void codeZeroGivesParsedDataAndPaging() throws Exception {
        // The paging fields are expected to show up in ResponseStatus: current 3 of 3 pages makes
        // isLastPage true, and total 25 becomes getTotalCount.
        server.answerData("op:100635", new JSONObject().put("name", "张三").put("pages", 3).put("current", 3).put("total", 25));
        Recorder<String> recorder = new Recorder<>();
        NameRequest request = new NameRequest(recorder);
        request.page = 2;
        request.execute();
        // execute answers asynchronously here, so the assertions wait until onFinish has run.
        Waiting.until(() -> recorder.finished);

        assertEquals("张三", recorder.data);
        assertTrue(recorder.success.isLastPage());
        assertEquals(25, recorder.success.getTotalCount());
        assertEquals(200, recorder.success.getStatusCode());
        JSONObject sent = server.requests("op:100635").get(0);
        assertEquals(2, sent.getInt("page"));
        assertEquals("100635", sent.getString("task_id"));
    }

    @Test
    public void otherCodeGoesToOnError() throws Exception {
        // A non-zero code goes to onError with the server's code and message unchanged, and
        // onSuccess is never called.
        server.answerError("op:100635", 1010003, "参数错误");
        Recorder<String> recorder = new Recorder<>();
        new NameRequest(recorder).execute();
        Waiting.until(() -> recorder.finished);

        assertNull(recorder.success);
        assertEquals(1010003, recorder.error.getCode());
        assertEquals("参数错误", recorder.error.getMessage());
    }

    @Test
    public void unreadableAnswerIsMinusThree() throws Exception {
        // With null data, parseResponse cannot read data.name, and that failure is reported as
        // code -3 rather than as a server code.
        server.answerData("op:100635", null);
        Recorder<String> recorder = new Recorder<>();
        new NameRequest(recorder).execute();
        Waiting.until(() -> recorder.finished);

        assertEquals(-3, recorder.error.getCode());
    }

    @Test
    public void routeWithoutRecordIsDataEmpty() throws Exception {
        // No answer is recorded for this route. The request still ends in onError, with code
        // 1020000.
        Recorder<String> recorder = new Recorder<>();
        new NameRequest(recorder).execute();
        Waiting.until(() -> recorder.finished);

        assertEquals(1020000, recorder.error.getCode());
        assertEquals("op:100635", server.unanswered().get(0));
    }

    @Test
    public void offlineIsMinusOneAndSendsNothing() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the request fails at once with -1. The checks therefore run right
        // after execute, without waiting, and the server receives nothing.
        shadowOf(manager).setActiveNetworkInfo(null);
        Recorder<String> recorder = new Recorder<>();
        new NameRequest(recorder).execute();

        assertTrue(recorder.finished);
        assertEquals(-1, recorder.error.getCode());
        assertTrue(server.requests("op:100635").isEmpty());
    }

    @Test
    public void pathRequestIsRoutedByItsPath() throws Exception {
        server.answerData("path:doctor/info", "ok");
        Recorder<String> recorder = new Recorder<>();
        new InfoRequest(recorder).execute();
        Waiting.until(() -> recorder.finished);

        assertEquals("ok", recorder.data);
        // A path request's body still carries "op_type", set to 0.
        assertEquals(0, server.requests("path:doctor/info").get(0).getInt("op_type"));
    }

    @Test
    public void everyErrorNameOfResultCallbackIsReached() throws Exception {
        server.answerError("op:100635", 1010001, "失败");
        // One-element arrays let the anonymous callback store results while the variables
        // themselves stay effectively final.
        final int[] failures = new int[1];
        final boolean[] finished = new boolean[1];
        new NameRequest(new ResultCallback<String>() {
            @Override
            public void onFailure(ResponseStatus status) {
                failures[0] = status.getCode();
            }

            @Override
            public void onFinish() {
                finished[0] = true;
            }
        }).execute();
        Waiting.until(() -> finished[0]);

        assertEquals(1010001, failures[0]);
        // The error came back from a request that really reached the server.
        assertFalse(server.requests("op:100635").isEmpty());
    }
}
