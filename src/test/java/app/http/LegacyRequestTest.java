/*
 * Checks that a LegacyRequest passes an answer with code 102 for operation 100583 to onSuccess
 * with its parsed data, instead of treating the code as an error. The callback stores the status
 * and the data in arrays that the test reads after onFinish. The sent body must also carry the
 * operation as "task_id".
 */
package app.http;

import static org.junit.Assert.assertEquals;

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
public class LegacyRequestTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("doctor.server", server.getBaseUrl());
        ServerConfig.initServerConfig();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static class EditRequest extends LegacyRequest<String> {
        EditRequest(LegacyCallback<String> callback) {
            super(callback);
        }

        @Override
        protected int getCode() {
            // Gives both the route "op:100583" and the "task_id" value "100583".
            return 100583;
        }

        @Override
        protected String parseData(JSONObject jsonObject) throws JSONException {
            return jsonObject.getJSONObject("data").getString("state");
        }
    }

    /** Code 102 of operation 100583 still counts as an answer with data. */
    @Test
    public void code102OfOp100583IsParsed() throws Exception {
        // The answer's code is 102, not 0, and it still carries data.state for parseData.
        server.answer("op:100583", new JSONObject().put("code", 102).put("data", new JSONObject().put("state", "edited")));
        // Slot 0 holds the ResponseStatus and slot 1 holds the parsed data.
        final Object[] result = new Object[2];
        final boolean[] finished = new boolean[1];
        new EditRequest(new LegacyCallback<String>() {
            @Override
            public void onSuccess(ResponseStatus status, String data) {
                result[0] = status;
                result[1] = data;
            }

            @Override
            public void onError(ResponseStatus status) {
            }

            @Override
            public void onFinish() {
                finished[0] = true;
            }
        }).execute();
        // The request answers asynchronously, so the test waits for onFinish before it reads the
        // result.
        Waiting.until(() -> finished[0]);

        assertEquals(102, ((ResponseStatus) result[0]).getCode());
        assertEquals("edited", result[1]);
        assertEquals("100583", server.requests("op:100583").get(0).getString("task_id"));
    }
}
