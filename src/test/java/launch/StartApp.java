package launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppService;
import cn.velmeria.hospital.doctor.ui.AppStartActivity;
import cn.velmeria.hospital.doctor.ui.main.MainRun;
import cn.velmeria.hospital.doctor.view.AdViewPager;

import java.time.Duration;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start (README): does the host's part — the backend stand-in with the records in
 * launch/records.json, the launcher intent, the services and screens the system would start —
 * and prints what each screen shows from the consent dialog through login to the main tabs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class StartApp {

    /** The picture the file server hands out for the start page, banners and avatars (1x1 PNG). */
    private static final byte[] PICTURE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=");

    @Test
    public void start() throws Exception {
        MainRun.freshProcess();                                     // as a new process, in a shared test JVM
        AppRun run = AppRun.start().records("launch/records.json");
        for (String picture : new String[]{"dfs/3002/0/app_start_picture.jpg/1", "dfs/3003/0/banner/spring.jpg",
                "dfs/3003/0/banner/ecg.jpg", "dfs/3001/0/1001.png/0", "dfs/3001/0/2001.png/0"}) {
            run.server.putFile(picture, PICTURE);
        }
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
            AdViewPager banner = screen.findViewById(R.id.home_header_banner_avp);
            System.out.println("== banner: " + banner.getCount() + " pictures");
            for (int tab = 1; tab < 4; tab++) {
                AppRun.clickChild(screen.findViewById(R.id.act_main_tab_ctl), tab);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));   // the user looks
                print(screen);
            }
        } finally {
            System.out.println("== not answered: " + run.server.unanswered());
            run.stop();
        }
    }

    /** Prints the screen once what it shows has stopped changing (its data is in), at most 20 s. */
    private static Activity print(Activity screen) throws InterruptedException {
        String shown = null;
        for (int quiet = 0, i = 0; quiet < 5 && i < 100; i++) {
            AppRun.settle();
            String now = Screens.show(screen);
            quiet = now.equals(shown) ? quiet + 1 : 0;
            shown = now;
        }
        System.out.println("== " + shown);
        return screen;
    }
}
