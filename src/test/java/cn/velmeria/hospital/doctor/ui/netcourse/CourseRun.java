package cn.velmeria.hospital.doctor.ui.netcourse;

import android.app.Activity;
import android.view.View;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.main.MainRun;
import cn.velmeria.hospital.doctor.ui.rounds.RoundsRun;
import cn.velmeria.hospital.doctor.ui.training.TrainRun;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

import launch.AppRun;

/**
 * Test helper of the online course: opens the course screen from the training's online-class
 * entry and plays a section as the media engine would.
 */
final class CourseRun {

    private CourseRun() {
    }

    /**
     * The course screen of the first training, its course answered by these records.
     */
    static Activity open(AppRun run, String courseResource) throws Exception {
        MainRun.records(run, "training/projects.json", "op:302003", "{\"code\":0,\"data\":{\"pt_id\":\"11\","
                + "\"period_id\":\"201\",\"student_id\":\"5001\",\"net\":{\"student_id\":7001},\"place\":{\"member_type\":2}}}");
        run.records("training/trainings.json");
        run.records(courseResource);
        Activity details = TrainRun.openDetails(run, TrainRun.openList("胸痛规范化培训(第3期)"), 0);
        AppRun.until(() -> !run.server.requests("op:302003").isEmpty());
        AppRun.settle();
        AppRun.click(details, R.id.rl_online_class);
        Activity course = TrainRun.open(run, details);
        MainRun.waitForText(TrainRun.root(course), "胸痛诊疗网络课程");
        return course;
    }

    /** The catalog tab's row of a section, by the text it shows (e.g. "1.2 心电图判读"). */
    static View sectionRow(Activity course, String text) throws Exception {
        RoundsRun.tap(TrainRun.root(course), "课程目录");
        View label = MainRun.waitForText(TrainRun.root(course), text);
        return (View) label.getParent();
    }

    /** Taps the player's start button and lets the engine prepare the video. */
    static CourseVideoPlayer start(Activity player) throws Exception {
        CourseVideoPlayer video = player.findViewById(R.id.detail_player);
        video.startPlayLogic();
        AppRun.settle();
        return video;
    }

    /** The engine plays on from `from` to `to` milliseconds, telling the player every 300 ms. */
    static void play(int from, int to) throws Exception {
        for (int at = from; at <= to; at += 300) {
            GSYVideoManager.instance().seekTo(at);
            AppRun.settle();
        }
    }
}
