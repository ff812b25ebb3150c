/*
 * Drives a BaseClientApiRequester subclass against a local BackendServer and records what its
 * callback receives. Each test queues canned JSON under the op key and calls doPost. It waits
 * until onFinish marks the Recorder finished, then checks whether onSuccess or onFail ran and what
 * the server saw. A code of 0 with parseable data reaches onSuccess along with the paging fields.
 * Any other code, or a body onDumpData cannot parse, reaches onFail.
 */
package cn.velmeria.hospital.doctor.core.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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

@RunWith(RobolectricTestRunner.class)
public class CallbackRequesterTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
        // The server URL goes into the system property before initServerConfig is called, so that
        // call can see this test's own server.
        System.setProperty("doctor.server", server.getBaseUrl());
        ServerConfig.initServerConfig();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * A minimal requester. Its op type is what the server receives as task_id. onDumpData throws
     * JSONException when data or year is missing, which the second test uses to force a parse
     * failure.
     */
    static class YearRequester extends BaseClientApiRequester<Integer> {
        YearRequester(OnResultCallback<Integer> callback) {
            super(callback);
        }

        @Override
        protected int getOpType() {
            return 100258;
        }

        @Override
        protected void onPutParams(Map<String, Object> params) {
            params.put("symbol", "");
        }

        @Override
        protected Integer onDumpData(JSONObject jsonObject) throws JSONException {
            return jsonObject.getJSONObject("data").getInt("year");
        }
    }

    /**
     * Keeps the values each callback received. The assertions read them only after finished is
     * set, so they rely on onSuccess or onFail having run before onFinish.
     */
    static class Recorder implements OnResultCallback<Integer> {
        Integer data;
        BaseResult success;
        BaseResult failure;
        boolean finished;

        @Override
        public void onSuccess(Integer data, BaseResult result) {
            this.data = data;
            success = result;
        }

        @Override
        public void onFail(BaseResult result) {
            failure = result;
        }

        @Override
        public void onFinish() {
            finished = true;
        }
    }

    /** In the old layer isFinish 1 means a further page, with symbol as its cursor. */
    @Test
    public void codeZeroGivesDataAndTheOldPagingFields() throws Exception {
        server.answer("op:100258", new JSONObject().put("code", 0).put("msg", "ok").put("is_finish", 1)
                .put("symbol", 20).put("data", new JSONObject().put("year", 2020)));
        Recorder recorder = new Recorder();
        new YearRequester(recorder).doPost();
        Waiting.until(() -> recorder.finished);

        // Integer.valueOf pins assertEquals to its Object overload; a bare 2020 beside an Integer
        // would match both the long and the Object overloads.
        assertEquals(Integer.valueOf(2020), recorder.data);
        assertEquals("ok", recorder.success.getMsg());
        assertEquals(1, recorder.success.getIsFinish());
        assertEquals(20, recorder.success.getSymbol());
        assertEquals("100258", server.requests("op:100258").get(0).getString("task_id"));
    }

    @Test
    public void otherCodeAndBadDataGoToOnFail() throws Exception {
        server.answer("op:100258", new JSONObject().put("code", 1010002).put("message", "无权限"));
        // The two answers are expected to be served in order. The first request gets the refusal
        // code; the second gets code 0 with no data, so onDumpData throws.
        server.answer("op:100258", new JSONObject().put("code", 0));
        Recorder first = new Recorder();
        new YearRequester(first).doPost();
        Waiting.until(() -> first.finished);
        Recorder second = new Recorder();
        new YearRequester(second).doPost();
        Waiting.until(() -> second.finished);

        assertNull(first.success);
        assertEquals(1010002, first.failure.getCode());
        assertEquals("无权限", first.failure.getMsg());
        // -3 is what the requester reports for the unparseable body, not a code the server sent.
        assertEquals(-3, second.failure.getCode());
        assertTrue(server.unanswered().isEmpty());
    }
}
