package launch;

import backend.BackendServer;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads a run's records into the backend stand-in: a JSON object of route -> list of answers.
 */
public final class Records {

    private Records() {
    }

    public static void load(BackendServer server, String resource) throws Exception {
        try (InputStream in = Records.class.getClassLoader().getResourceAsStream(resource)) {
            JSONObject routes = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (Iterator<String> it = routes.keys(); it.hasNext(); ) {
                String route = it.next();
                JSONArray answers = routes.getJSONArray(route);
                // Each array element must be a JSON object; getJSONObject throws otherwise.
                for (int i = 0; i < answers.length(); i++) {
                    server.answer(route, answers.getJSONObject(i));
                }
            }
        }
    }
}
