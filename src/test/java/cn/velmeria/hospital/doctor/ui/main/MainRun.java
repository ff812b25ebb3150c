package cn.velmeria.hospital.doctor.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.database.DoctorDatabaseHelper;

import cn.velmeria.utils.SpUtils;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import launch.AppRun;

import manager.UpgradeManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import ppcp.client.PpcpManager;

/**
 * Test helper of the start, login and main-screen jobs: resets what an earlier test left in the
 * app's process-wide singletons, logs in and opens the main screen, and reads toasts.
 */
public final class MainRun {

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private MainRun() {
    }

    /**
     * Each test has a new application, preferences and database, but the database helper and the
     * preference wrappers are kept by static fields; the signalling client is opened as the app
     * service does.
     */
    public static void reset() throws Exception {
        freshProcess();
        PpcpManager.getInstance().init(4);
    }

    /**
     * Forgets what earlier tests of this JVM left in the static fields that a new process would
     * start without: the database helper, the preference wrappers and the forced-upgrade mark.
     */
    public static void freshProcess() throws Exception {
        Field instance = DoctorDatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field preferences = SpUtils.class.getDeclaredField("instances");
        preferences.setAccessible(true);
        ((java.util.Map<?, ?>) preferences.get(null)).clear();
        UpgradeManager.getInstance().setForceUpgrade(false);
    }

    /**
     * Loads the records of a resource with some routes answered otherwise: pairs of route and
     * answer envelope (JSON text; a JSON array is answers in turn, the last one staying).
     */
    public static void records(AppRun run, String resource, String... overrides) throws Exception {
        JSONObject routes;
        try (InputStream in = MainRun.class.getClassLoader().getResourceAsStream(resource)) {
            routes = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        for (int i = 0; i < overrides.length; i += 2) {
            String answer = overrides[i + 1].trim();
            routes.put(overrides[i], answer.startsWith("[") ? new JSONArray(answer) : new JSONArray().put(new JSONObject(answer)));
        }
        for (Iterator<String> it = routes.keys(); it.hasNext(); ) {
            String route = it.next();
            JSONArray answers = routes.getJSONArray(route);
            for (int i = 0; i < answers.length(); i++) {
                run.server.answer(route, answers.getJSONObject(i));
            }
        }
    }

    /** Logs doctor 1001 in and opens the main screen as the login screen does. */
    public static MainActivity openMain(AppRun run) throws Exception {
        run.login();
        return open(MainActivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** Opens a screen keeping its controller, so {@link #closeAll()} can destroy it. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) throws InterruptedException {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        AppRun.settle();
        return controller.get();
    }

    /** Destroys the screens opened here, so their listeners leave the app's managers. */
    public static void closeAll() {
        for (ActivityController<?> controller : opened) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        opened.clear();
    }

    /** Lets the looper run until a view with this text shows under root. */
    public static View waitForText(View root, String text) throws InterruptedException {
        AppRun.until(() -> launch.Screens.withText(root, text) != null);
        return launch.Screens.withText(root, text);
    }

    /** Lets this much time pass on the main looper's clock, running what falls due. */
    public static void elapse(long millis) throws InterruptedException {
        org.robolectric.shadows.ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
        AppRun.settle();
    }

    /** Scrolls a list to its end, as a user reads down to its last row. */
    public static void scrollToEnd(View list) throws InterruptedException {
        for (int i = 0; i < 20 && list.canScrollVertically(1); i++) {
            list.scrollBy(0, Math.max(list.getHeight(), 1));
            AppRun.settle();
        }
        AppRun.settle();
    }

    /** Drags a finger up across the view, as a user asks a list for its next page. */
    public static void swipeUp(View view) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, view.getHeight() * 0.8f, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, view.getHeight() * 0.2f, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        AppRun.settle();
    }

    /** The text of the latest toast, or null. */
    public static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        if (text != null && !text.isEmpty()) {
            return text;
        }
        return toast.getView() == null ? null : firstText(toast.getView());
    }

    private static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String text = firstText(group.getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
