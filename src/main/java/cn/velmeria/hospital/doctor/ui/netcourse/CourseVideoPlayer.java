/*
 * Wraps the GSY standard video player with a course-specific layout whose two weighted transition
 * views, left and right, show how much of the video is behind and ahead of the playhead. Seeking
 * works from two directions: dragging the seek bar maps its 0–100 percentage onto the duration,
 * and setPlayProgress maps a position back onto the bar. When a full-screen copy is opened, a
 * progress listener resizes the transition views on both the copy and this inline player. The same
 * listener posts each current position as a ProgressEvent on the default EventBus.
 */
package cn.velmeria.hospital.doctor.ui.netcourse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.event.ProgressEvent;

import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.greenrobot.eventbus.EventBus;

import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;

public class CourseVideoPlayer extends StandardGSYVideoPlayer {

    View mTransitionView;
    View mTransitionViewLeft;
    int number = 0;

    public CourseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public CourseVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }
    public CourseVideoPlayer(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mTransitionView = findViewById(R.id.transition_view_right);
        mTransitionViewLeft = findViewById(R.id.transition_view_left);

        mTransitionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_layout_standard;
    }


    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        try {

            // The bar holds a percentage, so with progress 40 and duration 300000 the seek goes to
            // 120000. The 100L literal forces long arithmetic before the division.
            int time = (int) (seekBar.getProgress() * getDuration() / 100L);

            // 调用接口定位到其他的位置
            getGSYVideoManager().seekTo(time);

        } catch (Exception e) {
            Debuger.printfWarning(e.toString());
        }
    }

    /**
     * 设置播放进度
     *
     * @param progress
     */
    public void setPlayProgress(int progress) {
        long duration = getDuration();
        if (duration > 0) {
            mProgressBar.setProgress((int) (progress * 100L / duration));
        }

        // 调用接口定位到其他的位置
        getGSYVideoManager().seekTo(progress);
    }


    /**
     * Zero width with a weight splits the row in proportion to the two values, so weights 30000
     * and 90000 give the left view a quarter. Positions work directly as weights because only
     * their ratio matters.
     */
    public void setProgressWeight(int totalWeight, int forwardWeight) {
        mTransitionViewLeft.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, totalWeight));
        mTransitionView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, forwardWeight));
    }



    @Override
    public CourseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        CourseVideoPlayer courseVideoPlayer = (CourseVideoPlayer) super.startWindowFullscreen(context, actionBar, statusBar);
        if (courseVideoPlayer != null) {
            courseVideoPlayer.setLockClickListener(mLockClickListener);
            courseVideoPlayer.setNeedLockFull(isNeedLockFull());
            // Both players are resized because the listener sits on the full-screen copy, while
            // the inline player must show the same split when it returns. Positions are cast to
            // int before use.
            courseVideoPlayer.setGSYVideoProgressListener(new GSYVideoProgressListener() {
                @Override
                public void onProgress(long progress, long secProgress, long currentPosition, long duration) {
                    courseVideoPlayer.setProgressWeight((int)currentPosition, (int)(duration-currentPosition));
                    setProgressWeight((int)currentPosition, (int)(duration-currentPosition));
                    EventBus.getDefault().post(new ProgressEvent((int)currentPosition));
                }
            });
        }
        return courseVideoPlayer;
    }

}
