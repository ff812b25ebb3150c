package cn.velmeria.hospital.doctor.ui.dualref;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.velmeria.hospital.doctor.R;

import cn.velmeria.hospital.doctor.core.AppService;

import launch.AppRun;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import launch.Screens;

/**
 * Test helper of the dual-referral and medical-record areas: the signed-in start the system
 * gives these screens, and the intents the navigator builds for them.
 */
public final class DrRun {

    /** Doctor 1001 of {@link AppRun#login()}. */
    public static final int DOCTOR = 1001;

    private DrRun() {
    }

    /**
     * Starts the app's service as the system does (it opens the signalling client), then logs
     * doctor 1001 in.
     */
    public static AppRun start() throws Exception {
        AppRun run = AppRun.start();
        run.server.answer("ppcp:setGKDomain", new JSONObject("{\"code\":0,\"result\":\"true\"}"));
        Robolectric.buildService(AppService.class).create().startCommand(0, 1);
        AppRun.until(() -> !run.server.requests("ppcp:setGKDomain").isEmpty());
        return run.login();
    }

    /** Builds a screen as the system does and keeps its controller (for a new intent later). */
    public static <T extends Activity> ActivityController<T> build(Class<T> screen, Intent intent) throws InterruptedException {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        AppRun.settle();
        return controller;
    }

    /** The intent the navigator builds for a screen: its extra data under the common key. */
    public static Intent screen(Class<? extends Activity> screen, Serializable extraInfo) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("extra_data_key_extra_data", extraInfo);
    }

    /** The first view under root with this id that is visible, or null. */
    public static View visible(View root, int id) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root.getId() == id) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = visible(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * In the photo dialog that is showing, picks "album", and hands the screen one new picture
     * from the picker, as the system returns it. The picture file is returned.
     */
    public static File pickPicture(Activity screen) throws Exception {
        return pickPictures(screen, 1).get(0);
    }

    /** As {@link #pickPicture}, with that many pictures picked at once. */
    public static List<File> pickPictures(Activity screen, int count) throws Exception {
        Dialog dialog = AppRun.latestDialog();
        AppRun.click(dialog.findViewById(R.id.layout_photograph_album));
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        List<File> files = new ArrayList<>();
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File file = File.createTempFile("picked", ".png", RuntimeEnvironment.getApplication().getCacheDir());
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.BLUE);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            files.add(file);
            paths.add(file.getAbsolutePath());
        }
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("extra_data_key_select_paths", paths));
        AppRun.settle();
        return files;
    }

    /** Clicks the picture (or add) cell of a picture grid, by its position. */
    public static void clickCell(AdapterView<?> grid, int position, int id) throws InterruptedException {
        AppRun.click(grid.getChildAt(position - grid.getFirstVisiblePosition()).findViewById(id));
    }

    /** The texts of the toasts shown in this run, plain or with a view of their own. */
    public static List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (toast.getView() != null) {
                texts.addAll(Screens.texts(toast.getView()));
            } else {
                texts.add(ShadowToast.getTextOfLatestToast());
            }
        }
        return texts;
    }

    /** Waits until a toast with this text was shown. */
    public static void waitForToast(String text) throws InterruptedException {
        try {
            AppRun.until(() -> ShadowToast.showedToast(text) || toasts().contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no toast \"" + text + "\"; shown: " + toasts());
        }
    }

    /**
     * Scrolls the content of a refresh layout to its end and drags it on up, as a user asking
     * for more rows does.
     */
    public static void swipeUp(View refreshLayout) throws InterruptedException {
        ((ViewGroup) refreshLayout).getChildAt(0).scrollBy(0, 100000);
        AppRun.settle();
        long now = SystemClock.uptimeMillis();
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 600, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 50, 0, 0));
        AppRun.settle();
    }

    /** Confirms the option picker shown over the screen. */
    public static void confirmPicker(Activity screen) throws InterruptedException {
        ViewGroup decor = (ViewGroup) screen.getWindow().getDecorView();
        AppRun.click(decor.getChildAt(decor.getChildCount() - 1), "确定");
    }
}
