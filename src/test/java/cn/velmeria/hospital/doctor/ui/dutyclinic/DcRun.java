package cn.velmeria.hospital.doctor.ui.dutyclinic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppService;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import launch.AppRun;
import launch.Screens;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Test helper of the duty-clinic area: the main screen's user centre with the duty menus, and
 * the records the duty requests are answered with.
 */
public final class DcRun {

    /** Doctor 1001 of {@link AppRun#login()}. */
    public static final int DOCTOR = 1001;

    private static final List<Activity> OPENED = new ArrayList<>();

    private DcRun() {
    }

    /** Starts a run and notes every screen it opens. */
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
        return run;
    }

    /**
     * Ends the run: the screens still open are destroyed, as the system would when the process
     * ends, so that none stays registered on the app's process-wide buses for the next test.
     */
    public static void stop(AppRun run) {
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

    /** One duty project of the project list (op 100577). */
    public static JSONObject project(int itemId, String name, int itemType, int dutyState) throws JSONException {
        return new JSONObject().put("item_id", itemId).put("item_name", name).put("item_type", itemType)
                .put("duty_state", dutyState).put("entry_title", name);
    }

    /** The answer of the project list: its projects in "data". */
    public static JSONObject projects(JSONObject... projects) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject project : projects) {
            list.put(project);
        }
        return new JSONObject().put("code", 0).put("data", list);
    }

    /**
     * Starts the app's service as the system does at launch (it opens the signalling client that
     * the login needs), then logs doctor 1001 in.
     */
    public static void login(AppRun run) throws Exception {
        run.server.answer("ppcp:setGKDomain", new JSONObject("{\"code\":0,\"result\":\"true\"}"));
        Robolectric.buildService(AppService.class).create().startCommand(0, 1);
        AppRun.until(() -> !run.server.requests("ppcp:setGKDomain").isEmpty());
        run.login();
    }

    /** Logs in, opens the main screen and its user-centre tab, and clicks a menu when it shows. */
    public static Activity userCentre(AppRun run, String menu) throws Exception {
        login(run);
        Activity main = run.open(MainActivity.class);
        AppRun.clickChild(main.findViewById(R.id.act_main_tab_ctl), 3);
        RecyclerView menus = main.findViewById(R.id.fg_usercenter_menu_rv);
        try {
            // the duty menus follow the fixed ones: scrolled to, as a user would
            AppRun.until(() -> {
                menus.scrollToPosition(menus.getAdapter().getItemCount() - 1);
                return Screens.withText(menus, menu) != null;
            });
        } catch (AssertionError e) {
            throw new AssertionError("no " + menu + " in " + Screens.show(main));
        }
        clickRow(menus, menu);
        return main;
    }

    /** Opens the hub of the duty project whose entry the user centre shows under this title. */
    public static Activity hub(AppRun run, String entry) throws Exception {
        Activity main = userCentre(run, entry);
        return run.next(main);
    }

    /** Drags a refresh layout up by 200 pixels (load more) or down (refresh), as a finger would. */
    public static void drag(View layout, boolean up) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        float from = up ? 300 : 100;
        float to = up ? 100 : 300;
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, from, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 50, to, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 50, to, 0));
        AppRun.settle();
    }

    /**
     * Picks a clinic slot in the time popup a doctor row opened (day 1-5 of the shown week, on the
     * hour from one hour to another) and confirms it. The timetable is drawn first, as the screen
     * would be, since the slots it can be tapped on are the ones it drew.
     */
    public static void pickSlot(int weekNum, int fromHour, int toHour) throws InterruptedException {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        View table = content.findViewById(R.id.fragment_doctor_detail_work_time_st);
        AppRun.settle();
        table.draw(new Canvas(Bitmap.createBitmap(Math.max(table.getWidth(), 1), Math.max(table.getHeight(), 1), Bitmap.Config.ARGB_8888)));
        float density = table.getResources().getDisplayMetrics().density;
        int row = (int) (34 * density + 0.5f);
        int column = table.getWidth() / 6;
        float x = column * weekNum + column / 2f;
        float y = row + row * (fromHour - 8) + row * (toHour - fromHour) / 2f;
        long now = SystemClock.uptimeMillis();
        table.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        table.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppRun.settle();
        AppRun.click(content.findViewById(R.id.upload_patient_info_button));
    }

    /** Whether a toast with this text was shown in this run (plain or with a view of its own). */
    public static boolean toastShown(String text) {
        if (ShadowToast.showedToast(text)) {
            return true;
        }
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (toast.getView() != null && Screens.texts(toast.getView()).contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The text of a test resource. */
    public static String resource(String name) throws IOException {
        try (InputStream in = DcRun.class.getClassLoader().getResourceAsStream(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Clicks the row of a list that shows this text (the row, not the text view). */
    public static void clickRow(View list, String text) throws InterruptedException {
        View view = Screens.withText(list, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + Screens.texts(list));
        }
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        AppRun.click(view);
    }
}
