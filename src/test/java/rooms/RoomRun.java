package rooms;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.manager.common.AlarmScheduler;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;
import cn.velmeria.hospital.doctor.ui.user.LoginMessageActivity;

import android.widget.Toast;

import launch.AppRun;
import launch.Screens;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import ppcp.client.PpcpManager;

/**
 * Test helper of the rooms, IM, calls, notifications and push area.
 */
public final class RoomRun {

    /** Doctor 1001 of {@link AppRun#login()}. */
    public static final int DOCTOR = 1001;

    private static final List<Activity> OPENED = new ArrayList<>();

    private RoomRun() {
    }

    /**
     * Starts the stand-in and opens the signalling client the way the app's service does when
     * it starts.
     */
    public static AppRun start() throws Exception {
        AppRun run = AppRun.start();
        OPENED.clear();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                OPENED.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        forgetAlarmScheduler();
        PpcpManager.getInstance().init(4);
        return run;
    }

    /**
     * Ends the run: the screens still open are destroyed, as the system would when the process
     * ends, so that none of them stays registered with the app's process-wide buses and managers
     * for the next test.
     */
    public static void stop(AppRun run) {
        // requests still on their way would answer into destroyed screens; what was answered is
        // taken while the screens are still open
        app.http.HttpClientHolder.getClient().cancelAllRequests(true);
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            Activity activity = OPENED.get(i);
            if (!activity.isDestroyed()) {
                try {
                    InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
                } catch (RuntimeException e) {
                }
            }
        }
        OPENED.clear();
        run.stop();
    }

    /**
     * The alarm scheduler holds the alarm service of the application it was made in; each test
     * has a new application.
     */
    private static void forgetAlarmScheduler() throws ReflectiveOperationException {
        Field instance = AlarmScheduler.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The intent a static starter of the app builds, caught instead of started. */
    public static Intent intentOf(Consumer<Context> starter) {
        Intent[] caught = new Intent[1];
        starter.accept(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public void startActivity(Intent intent) {
                caught[0] = intent;
            }
        });
        if (caught[0] == null) {
            throw new AssertionError("nothing started");
        }
        return caught[0];
    }

    /** The texts of the toasts shown in this run that carry a view of their own. */
    public static List<String> toastViews() {
        List<String> texts = new ArrayList<>();
        for (Toast toast : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (toast.getView() != null) {
                texts.addAll(Screens.texts(toast.getView()));
            }
        }
        return texts;
    }

    /** Whether a toast with this text was shown in this run. */
    public static boolean toastShown(String text) {
        return ShadowToast.showedToast(text) || toastViews().contains(text);
    }

    /** Waits until the screen shows the text. */
    public static void waitForText(Activity screen, String text) throws InterruptedException {
        try {
            AppRun.until(() -> Screens.texts(screen.getWindow().getDecorView()).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" in " + Screens.show(screen));
        }
    }

    /** Waits until a toast with this text was shown. */
    public static void waitForToast(String text) throws InterruptedException {
        try {
            AppRun.until(() -> toastShown(text));
        } catch (AssertionError e) {
            throw new AssertionError("no toast \"" + text + "\"; latest: " + ShadowToast.getTextOfLatestToast() + " " + toastViews());
        }
    }

    /**
     * Clicks the row or item that shows this text: the nearest of its parents that listens to
     * clicks (list and grid rows listen on their root).
     */
    public static void clickItem(View root, String text) throws InterruptedException {
        View view = Screens.withText(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + Screens.texts(root));
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        AppRun.click(view);
    }

    /**
     * Logs in and opens the teaching room of appointment 3001 (room 8001) with the records given,
     * as the call screen opens it, the doctor allowing the camera and microphone.
     */
    public static Activity teachRoom(AppRun run, String records) throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        run.records(records).login();
        NewBaseActivity main = run.open(MainActivity.class);
        main.getVideoStarter().startScheduleVideo(3001, 3, 77, 0, false, 0);
        return run.next(main);
    }

    /** A signalling answer: its result and one event. */
    public static JSONObject ppcp(String event, int type, String data) throws JSONException {
        return new JSONObject("{\"code\":0,\"result\":\"true\"}").put("events", new org.json.JSONArray()
                .put(new JSONObject().put("event", event).put("type", type).put("data", data)));
    }

    /**
     * Logs doctor 1001 in on the SMS login screen (opened with the room id of a meeting link, 0
     * for none) and returns the main screen it opens.
     */
    public static Activity loginOnScreen(AppRun run, int roomId) throws Exception {
        run.records("rooms/login.json");
        Activity login = run.open(LoginMessageActivity.class, intentOf(c -> LoginMessageActivity.start(c, roomId)));
        if (roomId > 0) {
            AppRun.click(AppRun.latestDialog().getWindow().getDecorView(), "取消");
        }
        AppRun.type(login, R.id.activity_login_message_phonenum_et, "13800000000");
        AppRun.click(login, R.id.activity_login_message_get_verification_code_btn);
        AppRun.type(login, R.id.activity_login_message_verification_code_et, "2468");
        AppRun.click(login, R.id.activity_login_message_confirm_btn);
        return run.next(login);
    }
}
