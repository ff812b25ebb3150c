package cn.velmeria.hospital.doctor.ui.prescription;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import cn.velmeria.hospital.doctor.core.AppService;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.function.Consumer;

import launch.AppRun;
import launch.Screens;

import navigation.Navigator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

/**
 * Test helper of the prescription area: logs in, opens a screen through one of the program's
 * navigator methods, taps rows and texts, and hands results back.
 */
public final class PreRun {

    private PreRun() {
    }

    /**
     * Starts the app's service as the system does (it opens the signalling client), then logs
     * doctor 1001 in.
     */
    public static void login(AppRun run) throws Exception {
        run.server.answer("ppcp:setGKDomain", new JSONObject("{\"code\":0,\"result\":\"true\"}"));
        Robolectric.buildService(AppService.class).create().startCommand(0, 1);
        AppRun.until(() -> !run.server.requests("ppcp:setGKDomain").isEmpty());
        run.login();
    }

    /**
     * Opens the screen that a navigator method of the program opens from the screen before it (a
     * plain activity stands for that screen).
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T openFrom(AppRun run, Consumer<Navigator> starter) throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        starter.accept(new Navigator(host));
        return (T) run.next(host);
    }

    /**
     * Loads the records of two resources (route -> list of answers); a route of the second one
     * replaces the same route of the first.
     */
    public static void records(AppRun run, String base, String own) throws Exception {
        records(run, base, own, new JSONObject());
    }

    /**
     * As {@link #records(AppRun, String, String)}, with the routes of {@code overrides} (route ->
     * list of answers) replacing those of both resources.
     */
    public static void records(AppRun run, String base, String own, JSONObject overrides) throws Exception {
        JSONObject routes = read(base);
        for (JSONObject mine : new JSONObject[]{read(own), overrides}) {
            for (Iterator<String> it = mine.keys(); it.hasNext(); ) {
                String route = it.next();
                routes.put(route, mine.getJSONArray(route));
            }
        }
        for (Iterator<String> it = routes.keys(); it.hasNext(); ) {
            String route = it.next();
            JSONArray answers = routes.getJSONArray(route);
            for (int i = 0; i < answers.length(); i++) {
                run.server.answer(route, answers.getJSONObject(i));
            }
        }
    }

    /** The first answer of a route in a records resource, to be changed and loaded by a test. */
    public static JSONObject answer(String resource, String route) throws Exception {
        return read(resource).getJSONArray(route).getJSONObject(0);
    }

    /** Routes with one answer each: pairs of route and answer. */
    public static JSONObject routes(Object... pairs) throws Exception {
        JSONObject routes = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            routes.put((String) pairs[i], new JSONArray().put(pairs[i + 1]));
        }
        return routes;
    }

    private static JSONObject read(String resource) throws Exception {
        try (InputStream in = PreRun.class.getClassLoader().getResourceAsStream(resource)) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Waits until the screen shows this text; on a timeout the error tells what it shows. */
    public static void waitFor(Activity screen, String text) throws InterruptedException {
        waitFor(screen.getWindow().getDecorView(), text);
    }

    public static void waitFor(View root, String text) throws InterruptedException {
        try {
            AppRun.until(() -> Screens.texts(root).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" in " + Screens.texts(root));
        }
    }

    /** Taps the text as a finger would: the nearest view from it up that handles clicks gets it. */
    public static void tap(View root, String text) throws InterruptedException {
        View view = Screens.withText(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + Screens.texts(root));
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View && view != root) {
            view = (View) view.getParent();
        }
        AppRun.click(view);
    }

    /** Hands the result a finished screen set back to the screen that started it for one. */
    public static void result(Activity caller, Activity finished) throws InterruptedException {
        assertTrue(finished.getClass().getSimpleName() + " did not finish", finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        AppRun.settle();
    }
}
