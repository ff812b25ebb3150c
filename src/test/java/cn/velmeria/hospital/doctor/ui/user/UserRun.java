package cn.velmeria.hospital.doctor.ui.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;
import cn.velmeria.hospital.doctor.ui.main.MainRun;

import launch.AppRun;
import launch.Screens;

import org.robolectric.RuntimeEnvironment;

/**
 * Test helper of the user-centre and account jobs: opens the user centre and its menus, opens the
 * screens a screen starts (kept for {@link MainRun#closeAll()}) and answers dialogs.
 */
public final class UserRun {

    private UserRun() {
    }

    /** Logs doctor 1001 in, opens the main screen and its user-centre tab. */
    public static MainActivity openUserCentre(AppRun run) throws Exception {
        MainActivity main = MainRun.openMain(run);
        AppRun.clickChild(main.findViewById(R.id.act_main_tab_ctl), 3);
        MainRun.waitForText(main.findViewById(R.id.fg_usercenter_menu_rv), "设置");
        return main;
    }

    /** Taps a menu of the user centre and opens the screen it starts. */
    public static Activity openMenu(AppRun run, MainActivity main, String name) throws Exception {
        RecyclerView menus = main.findViewById(R.id.fg_usercenter_menu_rv);
        AppRun.click((View) Screens.withText(menus, name).getParent());
        return next(run, main);
    }

    /** Opens the screen the activity started, as the system would. */
    public static Activity next(AppRun run, Activity from) throws Exception {
        Intent intent = run.nextIntent(from);
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return MainRun.open(screen, intent);
    }

    /**
     * Hands the result a finished screen set back to the screen that started it for a result,
     * as the system does.
     */
    public static void returnResult(Activity from, Intent started, Activity child) throws InterruptedException {
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(child);
        org.robolectric.Shadows.shadowOf(from).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
        AppRun.settle();
    }

    /** Taps the row of a list that shows this text, as a finger on the row does. */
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

    /** Taps the button with this text in the latest dialog. */
    public static void answerDialog(String button) throws InterruptedException {
        Dialog dialog = AppRun.latestDialog();
        AppRun.click(dialog.getWindow().getDecorView(), button);
    }

    public static String text(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }
}
