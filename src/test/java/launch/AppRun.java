package launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.config.ServerConfig;

import backend.BackendServer;

import cn.velmeria.hospital.doctor.core.AppApplication;

import login.JoinCallback;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import user.UserSession;

/**
 * One run of the app under Robolectric, doing the host's part: the backend stand-in (whose
 * address the app takes from the doctor.server setting) with the records a run loads, the
 * screens and services the system would start, and the main looper turning while the HTTP and
 * signalling threads answer.
 */
public final class AppRun {

    public final BackendServer server;

    private AppRun(BackendServer server) {
        this.server = server;
    }

    /**
     * Starts the backend stand-in on a free port and points the app at it. No screen of this test
     * has started yet, so the app's count of started screens begins at none, as in a new process.
     */
    public static AppRun start() throws Exception {
        java.lang.reflect.Field started = cn.velmeria.utils.Utils.class.getDeclaredField("startedCount");
        started.setAccessible(true);
        started.set(null, 0);
        BackendServer server = BackendServer.start(0);
        System.setProperty("doctor.server", server.getBaseUrl());
        ServerConfig.initServerConfig();
        return new AppRun(server);
    }

    /**
     * Stops the stand-in and the video session and forgets the event bus, the app's bus of
     * foreground listeners, the rooms' signalling manager, the image loader, the file provider's
     * folders, a pending permission request and the repositories' caches, so the next test's
     * application starts as a new process would.
     */
    public void stop() {
        server.stop();
        try {
            // the video engine is one per process: a session this test's room left running would
            // keep the next test's room from starting its own
            java.lang.reflect.Field session = com.velmeria.video.LMVideoMgr.class.getDeclaredField("mSessionInit");
            session.setAccessible(true);
            session.set(com.velmeria.video.LMVideoMgr.getInstance(), false);
            com.velmeria.video.VideoPortJni.Uninit();
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            java.lang.reflect.Field subscribers = cn.velmeria.utils.Utils.Bus.class.getDeclaredField("subscribers");
            subscribers.setAccessible(true);
            ((java.util.Map<?, ?>) subscribers.get(cn.velmeria.utils.Utils.getBus())).clear();
            // the rooms' signalling manager is one per process: requests of this test's rooms that
            // were never answered would hold back the next test's
            java.lang.reflect.Field rooms = app.videoroom.callback.VideoRoomManager.class.getDeclaredField("instance");
            rooms.setAccessible(true);
            rooms.set(null, null);
            // so is the image loader: loads this test's screens left waiting would hold back the
            // next test's
            java.lang.reflect.Field loader = app.common.ImageLoader.class.getDeclaredField("picasso");
            loader.setAccessible(true);
            com.squareup.picasso.Picasso images = (com.squareup.picasso.Picasso) loader.get(null);
            loader.set(null, null);
            java.lang.reflect.Field singleton = com.squareup.picasso.Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
            if (images != null) {
                images.shutdown();
            }
            // the file provider keeps the folders of this test's application by authority
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
            // a permission request this test left unanswered would hold back the next test's
            java.lang.reflect.Field asking = com.permissionx.guolindev.request.PermissionBuilder.class.getDeclaredField("inRequestFlow");
            asking.setAccessible(true);
            asking.set(null, false);
            // the repositories keep what they fetched for the life of the process: this test's
            // answers would be served to the next test's screens
            for (Class<?> repository : new Class<?>[] {
                    cn.velmeria.hospital.doctor.data.repositories.CommonRepository.class,
                    cn.velmeria.hospital.doctor.data.repositories.ConsultRepository.class,
                    cn.velmeria.hospital.doctor.data.repositories.DcDutyRepository.class,
                    cn.velmeria.hospital.doctor.data.repositories.HospitalRepository.class,
                    cn.velmeria.hospital.doctor.data.repositories.TeachRepository.class}) {
                java.lang.reflect.Field instance = repository.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
            java.lang.reflect.Field doctors = cn.velmeria.hospital.doctor.data.repositories.DoctorRepository.class.getDeclaredField("INSTANCE");
            doctors.setAccessible(true);
            doctors.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Loads the records of a test resource (route -> list of answers). */
    public AppRun records(String resource) throws Exception {
        Records.load(server, resource);
        return this;
    }

    /** Queues a success answer with this data for a route. */
    public AppRun answer(String route, Object data) {
        server.answerData(route, data);
        return this;
    }

    /**
     * Logs doctor 1001 in the way the login screen does: the SMS-code login answers the account
     * and the signalling address, then the signalling client logs in.
     */
    public AppRun login() throws Exception {
        server.answer("path:wst-api/account/login/sms", new JSONObject("{\"code\":0,\"data\":{\"userId\":1001,"
                + "\"accountType\":1,\"name\":\"张医生\",\"loginAuthKey\":\"key-1001\",\"pesIP\":2130706433,"
                + "\"pesPort\":7000,\"pesAddr\":\"127.0.0.1\"}}"));
        server.answer("ppcp:setPesInfo", new JSONObject("{\"code\":0,\"result\":\"true\"}"));
        server.answer("ppcp:login", new JSONObject("{\"code\":0,\"result\":\"true\","
                + "\"events\":[{\"event\":\"onLogin\",\"type\":0,\"data\":\"{}\"}]}"));
        ppcpIfMissing("ppcp:getAuthenticationInfo");
        ppcpIfMissing("ppcp:checkAdminInfo");
        UserSession session = AppApplication.getInstance().getManager(UserSession.class);
        int[] result = {-100};
        session.login(31, "13800000000", "2468", (byte) 2, "000001", new JoinCallback() {
            @Override
            public void onResult(int code, int errorRes) {
                result[0] = code;
            }
        });
        until(() -> result[0] != -100);
        if (result[0] != 0) {
            throw new AssertionError("login failed: " + result[0]);
        }
        return this;
    }

    private void ppcpIfMissing(String route) throws Exception {
        server.answer(route, new JSONObject("{\"code\":0,\"result\":\"true\"}"));
    }

    /** Builds a screen the way the system starts it (created, started, resumed, visible). */
    public <T extends Activity> T open(Class<T> screen, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    public <T extends Activity> T open(Class<T> screen) throws InterruptedException {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** The intent of the next screen that was started, by this screen or by the application. */
    public Intent nextIntent(Activity from) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            settle();
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent == null) {
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (intent != null) {
                return intent;
            }
        }
        throw new AssertionError("no screen opened after " + from.getClass().getSimpleName());
    }

    /** Opens the next screen that was started, as the system would. */
    public Activity next(Activity from) throws InterruptedException {
        Intent intent = nextIntent(from);
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return open(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the main looper run the work the app's threads posted, for a short while. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Lets the main looper run until the condition holds (at most thirty seconds), its clock going
     * on meanwhile.
     */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached in time");
    }

    /**
     * Taps a view as a person does: scrolls it into sight first, and fails unless it is shown, has
     * a size and lies in its window.
     */
    public static void click(View view) throws InterruptedException {
        if (view == null) {
            throw new AssertionError("no view to tap");
        }
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        // the screen draws its frames until the view stands still (a pager's page slides in as it
        // draws), as a person waits for it before tapping
        View root = view.getRootView();
        Bitmap frame = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        int[] before = new int[2];
        int[] after = new int[2];
        for (int i = 0; i < 60; i++) {
            view.getLocationInWindow(before);
            root.draw(new Canvas(frame));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            view.getLocationInWindow(after);
            if (before[0] == after[0] && before[1] == after[1]) {
                break;
            }
        }
        Rect seen = new Rect();
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0 || !view.getGlobalVisibleRect(seen)) {
            throw new AssertionError("cannot tap " + name(view) + " (" + view.getWidth() + "x" + view.getHeight()
                    + (view.isShown() ? "" : ", hidden") + ") on " + screenOf(view));
        }
        view.performClick();
        settle();
    }

    private static String name(View view) {
        String type = view.getClass().getSimpleName();
        if (view.getId() == View.NO_ID) {
            return type;
        }
        try {
            return type + " " + view.getResources().getResourceEntryName(view.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            return type + " #" + view.getId();
        }
    }

    private static String screenOf(View view) {
        android.content.Context context = view.getContext();
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        String window = view.getRootView().getClass().getSimpleName();
        return (context instanceof Activity ? context.getClass().getSimpleName() : "?") + " (" + window + ")";
    }

    public static void click(Activity screen, int id) throws InterruptedException {
        click(screen.findViewById(id));
    }

    /** Clicks the first visible view under root showing this text. */
    public static void click(View root, String text) throws InterruptedException {
        View view = Screens.withText(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + Screens.texts(root));
        }
        click(view);
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The child at this position of a tab bar or list container, clicked. */
    public static void clickChild(View container, int position) throws InterruptedException {
        click(((ViewGroup) container).getChildAt(position));
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
