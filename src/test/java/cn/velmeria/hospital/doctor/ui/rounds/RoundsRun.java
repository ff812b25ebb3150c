package cn.velmeria.hospital.doctor.ui.rounds;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.velmeria.hospital.doctor.core.AppService;

import launch.AppRun;
import launch.Screens;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper of the rounds area: logs doctor 1001 in, waits for texts, taps them as a finger
 * would and hands a finished screen's result back.
 */
public final class RoundsRun {

    private RoundsRun() {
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

    public static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Waits until the view shows this text; on a timeout the error tells what it shows. */
    public static void waitFor(View root, String text) throws InterruptedException {
        try {
            AppRun.until(() -> Screens.texts(root).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" in " + Screens.texts(root));
        }
    }

    public static void waitFor(Activity screen, String text) throws InterruptedException {
        waitFor(screen.getWindow().getDecorView(), text);
    }

    public static java.util.List<String> texts(Activity screen) {
        return Screens.texts(screen.getWindow().getDecorView());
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

    public static void tap(Activity screen, String text) throws InterruptedException {
        tap(screen.getWindow().getDecorView(), text);
    }

    /** Hands the result a finished screen set back to the screen that started it for one. */
    public static void result(Activity caller, Activity finished) throws InterruptedException {
        assertTrue(finished.getClass().getSimpleName() + " did not finish", finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        AppRun.settle();
    }
}
