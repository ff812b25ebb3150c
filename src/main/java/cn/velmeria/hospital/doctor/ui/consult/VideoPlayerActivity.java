package cn.velmeria.hospital.doctor.ui.consult;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.velmeria.doctorlibrary.util.common.FileUtil;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.BaseActivity;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 视频播放界面
 * <p>
 * Plays one material or order video. The opener passes the title, the local path where a
 * downloaded copy is kept and the server url; the local copy is played when it exists, otherwise
 * the video is played from the url.
 */
public class VideoPlayerActivity extends BaseActivity {

    @FindViewById(R.id.activity_video_player_player_view)
    private StandardGSYVideoPlayer playerView;

    private String title;
    private String mediaPath;
    private String mediaUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        // 需要在setContentView之后使用
        ViewInjecter.inject(this);

        title = getIntent().getStringExtra("extra_data_key_media_title");
        mediaPath = getIntent().getStringExtra("extra_data_key_media_path");
        mediaUrl = getIntent().getStringExtra("extra_data_key_media_url");

        playerView.getBackButton().setOnClickListener(this::onBackClick);
        playerView.setUp(getPlaySource(), false, title == null ? "" : title);
        playerView.startPlayLogic();
    }

    /**
     * The downloaded copy wins over the url, so a video that is already on the device is not
     * fetched again. Both may be empty when the material had no file name, and then nothing plays.
     */
    private String getPlaySource() {
        String source = !TextUtils.isEmpty(mediaPath) && FileUtil.isFileExist(mediaPath) ? mediaPath : mediaUrl;
        Logger.logD("tag_appointment", "VideoPlayerActivity->play:" + source);
        return source;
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
