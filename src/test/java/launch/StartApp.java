package launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppService;
import cn.velmeria.hospital.doctor.ui.AppStartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): does the host's part — the backend stand-in with the records in
 * launch/records.json, the launcher intent, the services and screens the system would start —
 * and prints what each screen shows from the consent dialog through login to the main tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppRun run = AppRun.start().records("launch/records.json");
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Activity screen = run.open(AppStartActivity.class, launcher);
            print(screen);
            Dialog note = AppRun.latestDialog();
            System.out.println("== " + Screens.show(note));
            AppRun.click(note.getWindow().getDecorView(), "同意");
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            Robolectric.buildService(AppService.class, service).create().startCommand(0, 1);
            screen = print(run.next(screen));                       // the guide, once per version
            AppRun.click(screen, R.id.activity_guide_enter_btn);
            screen = print(run.next(screen));                       // login with an SMS code
            AppRun.type(screen, R.id.activity_login_message_phonenum_et, "13800000000");
            AppRun.click(screen, R.id.activity_login_message_get_verification_code_btn);
            AppRun.type(screen, R.id.activity_login_message_verification_code_et, "2468");
            AppRun.click(screen, R.id.activity_login_message_confirm_btn);
            screen = print(run.next(screen));                       // the main screen
            for (int tab = 1; tab < 4; tab++) {
                AppRun.clickChild(screen.findViewById(R.id.act_main_tab_ctl), tab);
                print(screen);
            }
        } finally {
            System.out.println("== not answered: " + run.server.unanswered());
            run.stop();
        }
    }

    private static Activity print(Activity screen) {
        System.out.println("== " + Screens.show(screen));
        return screen;
    }
}
