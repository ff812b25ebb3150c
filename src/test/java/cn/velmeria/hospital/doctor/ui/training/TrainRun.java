package cn.velmeria.hospital.doctor.ui.training;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.main.MainRun;

import java.util.List;

import launch.AppRun;
import launch.Screens;

import org.robolectric.RuntimeEnvironment;

/**
 * Test helper of the training jobs: opens the project list and walks from a training row to the
 * screens the program opens from it.
 */
public final class TrainRun {

    private TrainRun() {
    }

    /** The project list, opened as TrainProjectListActivity.start does, once a training row shows. */
    public static Activity openList(String rowText) throws Exception {
        Activity list = MainRun.open(TrainProjectListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TrainProjectListActivity.class));
        MainRun.waitForText(list.getWindow().getDecorView(), rowText);
        return list;
    }

    /** Taps the training row at this position of the list and opens the details it starts. */
    public static Activity openDetails(AppRun run, Activity list, int position) throws Exception {
        androidx.recyclerview.widget.RecyclerView rows = list.findViewById(R.id.act_offline_training_list_rv);
        AppRun.click(rows.getChildAt(position).findViewById(R.id.rl_offline_training_item));
        return open(run, list);
    }

    /** Opens the screen the given one started, keeping its controller for MainRun.closeAll. */
    public static Activity open(AppRun run, Activity from) throws Exception {
        Intent intent = run.nextIntent(from);
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return MainRun.open(screen, intent);
    }

    public static List<String> texts(Activity screen) {
        return Screens.texts(screen.getWindow().getDecorView());
    }

    public static View root(Activity screen) {
        return screen.getWindow().getDecorView();
    }
}
