package cn.velmeria.hospital.doctor.ui.rounds;

import android.os.Bundle;
import android.view.View;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.BaseActivity;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 查房病历视频播放
 * <p>
 * Plays one video of a rounds patient's record from the source the opener passes under the
 * media-url key (the record's local copy).
 */
public class RoundsVideoPlayActivity extends BaseActivity {

    @FindViewById(R.id.activity_rounds_video_play_player_view)
    private StandardGSYVideoPlayer playerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rounds_video_play);
        ViewInjecter.inject(this);

        String mediaUrl = getIntent().getStringExtra("extra_data_key_media_url");
        Logger.logD("tag_common", "RoundsVideoPlayActivity->play:" + mediaUrl);
        playerView.getBackButton().setOnClickListener(this::onBackClick);
        playerView.setUp(mediaUrl == null ? "" : mediaUrl, false, "");
        playerView.startPlayLogic();
    }

    @Override
    public void onBackClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // A full-screen player is left first; the screen closes on the next back.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        playerView.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        playerView.onVideoResume(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        playerView.release();
    }
}
