/*
 * Keeps one shared OrientationUtils: each getInstance call releases the previous helper's
 * listener, then builds, stores and returns a new helper for the given activity and player.
 */
package cn.velmeria.hospital.doctor.util;

import android.app.Activity;

import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class VideoUtil {

    private static VideoUtil videoUtil;

    public static synchronized OrientationUtils getInstance (Activity activity, GSYBaseVideoPlayer videoPlayer) {
        if (videoUtil == null) {
            videoUtil = new VideoUtil();
        }
        // Only the newest helper stays registered; anyone still holding an older one has a
        // released instance.
        if (videoUtil.orientationUtils != null) {
            videoUtil.orientationUtils.releaseListener();
        }
        videoUtil.orientationUtils = new OrientationUtils(activity, videoPlayer);
        return videoUtil.orientationUtils;
    }

    private OrientationUtils orientationUtils = null;
}
