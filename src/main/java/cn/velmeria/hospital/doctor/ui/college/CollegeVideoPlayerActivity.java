/*
 * Plays a course video fetched by id and shows tabbed fragments (introduce, data, interaction)
 * under the player. start puts the course id in the intent, readIntentExtras reads it back, and
 * initData requests the course info and binds the tab listener. When the request succeeds, the
 * code sets up tabs and the interaction count, then builds the player and adds the introduce
 * fragment. Fragments are tagged with their radio button id as a string, and both showTabFragment
 * and the tab listener share that tag scheme. isPlayerPrepared and isPaused, set by player and
 * lifecycle callbacks, decide when rotation is forwarded and when the player is released.
 */
package cn.velmeria.hospital.doctor.ui.college;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.config.ServerConfig;
import app.http.ResponseStatus;
import app.http.ResultCallback;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.college.CourseListInfo;
import cn.velmeria.hospital.doctor.core.entity.college.InteractionInfo;
import cn.velmeria.hospital.doctor.data.repositories.CollegeRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

public class CollegeVideoPlayerActivity extends NewBaseActivity {

    @FindViewById(R.id.activity_college_video_player_player_view)
    private StandardGSYVideoPlayer playerView;
    @FindViewById(R.id.activity_college_video_player_radio_group)
    private RadioGroup tabGroup;
    @FindViewById(R.id.activity_college_video_player_data)
    private RadioButton dataRadio;
    @FindViewById(R.id.activity_college_video_player_interaction)
    private RadioButton interactionRadio;
    @FindViewById(R.id.activity_college_video_player_vertical_line)
    private View verticalLine;
    @FindViewById(R.id.activity_college_video_player_data_fragment)
    private FrameLayout dataContainer;

    private int courseId;
    /**
     * Null until loadCourseInfo succeeds, unless the interaction tab is opened first and stores a
     * placeholder holding only courseId and appointment id 0.
     */
    private CourseListInfo courseInfo;
    private OrientationUtils orientationUtils;

    /**
     * Set in onPrepared; until then onConfigurationChanged ignores rotation and onDestroy skips
     * releasing the player.
     */
    private boolean isPlayerPrepared;
    /**
     * True from onPause until onResume, so configuration changes arriving while paused are not
     * passed to the player.
     */
    private boolean isPaused;

    /**
     * The id goes under the same extra key that readIntentExtras reads.
     */
    public static void start(Context context, int courseId) {
        Intent intent = new Intent(context, CollegeVideoPlayerActivity.class);
        intent.putExtra("extra_data_key_course_id", courseId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_college_video_player;
    }

    @Override
    protected void readIntentExtras() {
        // A missing extra gives course id 0.
        courseId = getIntent().getIntExtra("extra_data_key_course_id", 0);
    }

    @Override
    protected void initData() {
        // The listener is bound without waiting for the request, so tabs can be switched before
        // course info arrives; the tab code handles a null courseInfo for that case.
        loadCourseInfo();
        bindTabListener();
    }

    private Fragment createTabFragment(int checkedId) {
        // An id matching no case yields a blank Fragment instead of null, so callers can always
        // add the result.
        Fragment fragment = new Fragment();
        switch (checkedId) {
            case R.id.activity_college_video_player_data:
                fragment = new CourseDataFragment();
                break;
            case R.id.activity_college_video_player_interaction:
                fragment = new InteractionFragment();
                break;
            case R.id.activity_college_video_player_introduce:
                fragment = new CourseIntroduceFragment();
                break;
            default:
                break;
        }
        return fragment;
    }

    private void loadCourseInfo() {
        CollegeRepository.getInstance().getCourseList(courseId, new ResultCallback<CourseListInfo>() {

            @Override
            public void onFailed(ResponseStatus status) {
                super.onFailed(status);
                ToastUtils.showShort(R.string.no_network_connection);
            }

            @Override
            public void onSuccess(CourseListInfo result, ResponseStatus status) {
                // A null result leaves the screen without a player or fragments and shows no
                // message; only onFailed shows a toast.
                if (result != null) {
                    courseInfo = result;
                    // courseInfo is assigned first because every following call reads it; the
                    // introduce fragment is added last so its arguments carry the loaded info.
                    updateTabVisibility();
                    loadInteractions();
                    initVideoPlayer();
                    showTabFragment(R.id.activity_college_video_player_introduce);
                }
            }
        });
    }

    private GSYVideoPlayer getCurrentPlayer() {
        // In fullscreen the library supplies a separate full-window player, so pause, resume and
        // release go to whichever player is on screen.
        if (playerView.getFullWindowPlayer() != null) {
            return playerView.getFullWindowPlayer();
        }
        return playerView;
    }

    private void loadInteractions() {
        // Only the total count from the response status is used and the returned list is ignored;
        // failures fall back to ResultCallback's own onFailed.
        CollegeRepository.getInstance().listInteractions(courseInfo.getCourseId(), courseInfo.getAppointmentId(), 0, "", 1, new ResultCallback<List<InteractionInfo>>() {

            @Override
            public void onSuccess(List<InteractionInfo> result, ResponseStatus status) {
                setInteractionCount(status.getTotalCount());
            }
        });
    }

    private void showTabFragment(int checkedId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Fragments are tagged with the radio button id as a string, the same tag bindTabListener
        // looks up. A fragment added here is reused there instead of being added twice.
        // Nothing is added while another tab is checked; that tab's fragment stays the one shown.
        int checkedTab = tabGroup.getCheckedRadioButtonId();
        if (getSupportFragmentManager().findFragmentByTag(checkedId + "") == null
                && (checkedTab == checkedId || checkedTab == View.NO_ID)) {
            Fragment fragment = createTabFragment(checkedId);
            transaction.add(dataContainer.getId(), fragment, checkedId + "");

            Bundle bundle = new Bundle();
            // Same argument key the listener uses for the introduce tab, so the fragment reads it
            // the same way whichever path created it.
            bundle.putSerializable("extra_data_key_course_info", courseInfo);
            ((CourseIntroduceFragment) fragment).setArguments(bundle);
            transaction.commit();
        }
    }

    private void bindTabListener() {
        // Walks every radio child in one transaction. The checked tab's fragment is looked up by
        // tag and created on first use, and every other tab's existing fragment goes through
        // transaction.hide.
        tabGroup.setOnCheckedChangeListener((group, checkedId) -> {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < group.getChildCount(); i++) {
                // Non-button children such as the divider line are iterated too; no fragment
                // carries their id tag, so nothing happens for them. Example: moving from
                // introduce to data hides the introduce fragment and, on the first visit, adds the
                // data fragment.
                if (group.getChildAt(i).getId() == checkedId) {
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(checkedId + "");
                    if (fragment == null) {
                        fragment = createTabFragment(checkedId);
                        transaction.add(dataContainer.getId(), fragment, checkedId + "");
                        Bundle bundle = new Bundle();
                        switch (checkedId) {
                            case R.id.activity_college_video_player_introduce:
                                bundle.putSerializable("extra_data_key_course_info", courseInfo);
                                break;

                            case R.id.activity_college_video_player_data:
                                // The data fragment gets only the appointment id, 0 when course
                                // info has not loaded yet.
                                bundle.putInt("extra_data_key_appointment_id", courseInfo == null ? 0 : courseInfo.getAppointmentId());
                                break;

                            case R.id.activity_college_video_player_interaction:
                                ((InteractionFragment) fragment).setCommentCountListener(count -> onInteractionCountChanged(count));
                                // The placeholder is stored in the field, so later code sees a
                                // non-null courseInfo until loadCourseInfo replaces it.
                                if (courseInfo == null) {
                                    courseInfo = new CourseListInfo();
                                    courseInfo.setCourseId(courseId);
                                    courseInfo.setAppointmentId(0);
                                }
                                bundle.putSerializable("extra_data_key_course_info", courseInfo);
                                break;

                            default:
                                break;
                        }
                        fragment.setArguments(bundle);
                    } else {
                        // A fragment that already exists is only shown again and keeps the
                        // arguments it was given when created.
                        transaction.show(fragment);
                    }
                } else {
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(group.getChildAt(i).getId() + "");
                    if (fragment != null) {
                        transaction.hide(fragment);
                    }
                }
            }
            transaction.commit();
        });
    }

    private void initVideoPlayer() {
        // Plain concatenation of the media base and the course file name.
        String url = ServerConfig.getMediaBase() + courseInfo.getFileName();

        // Orientation following starts disabled and onPrepared turns it on, so rotating the device
        // before the video is ready changes nothing.
        orientationUtils = new OrientationUtils(this, playerView);
        orientationUtils.setEnable(false);
        hideTitle();

        GSYVideoOptionBuilder builder = new GSYVideoOptionBuilder();
        // Auto-rotation is off and orientationUtils handles orientation instead. With
        // start-after-prepared set, playback begins once the startPlayLogic call at the end has
        // prepared the source.
        builder.setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1)
                .setUrl(url)
                .setCacheWithPlay(false)
                .setVideoTitle(courseInfo.getCourseTitle())
                .setStartAfterPrepared(true)
                .setVideoAllCallBack(new GSYSampleCallBack() {

                    @Override
                    public void onStartPrepared(String url, Object... objects) {
                        super.onStartPrepared(url, objects);
                    }

                    @Override
                    public void onPrepared(String url, Object... objects) {
                        Debuger.printfError("***** onPrepared **** " + objects[0]);
                        Debuger.printfError("***** onPrepared **** " + objects[1]);
                        super.onPrepared(url, objects);
                        // From here rotating the device can switch between inline and fullscreen
                        // through onConfigurationChanged.
                        orientationUtils.setEnable(true);
                        isPlayerPrepared = true;
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        Debuger.printfError("***** onEnterFullscreen **** " + objects[0]);
                        Debuger.printfError("***** onEnterFullscreen **** " + objects[1]);
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[0]);
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[1]);
                        if (orientationUtils != null) {
                            // Restores portrait after leaving fullscreen by any route, not just
                            // the back button.
                            orientationUtils.backToProtVideo();
                        }
                    }
                }).setLockClickListener((view, lock) -> {
            // Locking the screen stops orientation following and unlocking turns it back on.
            onLockClick(view, lock);
        }).setGSYVideoProgressListener((progress, secProgress, currentPosition, duration) -> onVideoProgress(progress, secProgress, currentPosition, duration)).build(playerView);

        // Both buttons are rewired after build so that fullscreen and back go through this
        // activity's own handlers.
        playerView.getFullscreenButton().setOnClickListener(view -> onFullscreenClick(view));
        playerView.getBackButton().setOnClickListener(view -> onBackClick(view));

        // 设置播放器丢帧选项
        VideoOptionModel videoDecoder = new VideoOptionModel(4, "framedrop", 50);
        List<VideoOptionModel> list = new ArrayList<>();
        list.add(videoDecoder);
        // The option list is set on the shared manager instance before startPlayLogic, so this
        // playback is prepared with it.
        GSYVideoManager.instance().setOptionModelList(list);

        // Runs last so that every option and listener is in place before preparation starts.
        playerView.startPlayLogic();
    }

    private void onInteractionCountChanged(int count) {
        setInteractionCount(count);
    }

    private void onLockClick(View view, boolean lock) {
        if (orientationUtils != null) {
            orientationUtils.setEnable(!lock);
        }
    }

    private static void onVideoProgress(long progress, long secProgress, long currentPosition, long duration) {
        Debuger.printfLog(" progress " + progress + " secProgress " + secProgress + " currentPosition " + currentPosition + " duration " + duration);
    }

    private void onFullscreenClick(View view) {
        // The orientation is switched before the full-window player is created.
        orientationUtils.resolveByClick();
        playerView.startWindowFullscreen(getThisActivity(), true, true);
    }

    private void onBackClick(View view) {
        // Returns to portrait first. When GSYVideoManager.backFromWindowFull returns true the
        // activity stays open; only otherwise is it finished.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (GSYVideoManager.backFromWindowFull(getThisActivity())) {
            return;
        }
        finish();
    }

    private void hideTitle() {
        playerView.getTitleTextView().setVisibility(View.GONE);
    }

    private void setInteractionCount(int count) {
        // Counts above 999 are capped, for example 1500 is shown as 999.
        interactionRadio.setText(getString(R.string.medical_college_interaction_with_num, count > 999 ? 999 : count));
    }

    private void updateTabVisibility() {
        // Appointment id 0 hides the data tab together with the divider line next to it.
        dataRadio.setVisibility(courseInfo.getAppointmentId() == 0 ? View.GONE : View.VISIBLE);
        verticalLine.setVisibility(courseInfo.getAppointmentId() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Same order as onBackClick: back to portrait, then leave only when
        // GSYVideoManager.backFromWindowFull returns false.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation is forwarded only while the video is prepared and the activity is not paused.
        if (isPlayerPrepared && !isPaused) {
            playerView.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released only if it was prepared, but the orientation listener is released
        // whenever one was created, even if the video never got ready.
        if (isPlayerPrepared) {
            getCurrentPlayer().release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    @Override
    protected void onPause() {
        // Pauses the player that is on screen, inline or full-window, before the base pause;
        // isPaused then blocks forwarding rotation to it.
        getCurrentPlayer().onVideoPause();
        super.onPause();
        isPaused = true;
    }

    @Override
    protected void onResume() {
        // Resumes the player on screen; clearing isPaused lets rotation reach the player again.
        getCurrentPlayer().onVideoResume(false);
        super.onResume();
        isPaused = false;
    }
}
