/*
 * Base for LMVideoMgr video event callbacks. Each callback only passes a fixed description, plus
 * any code or state, to log, so subclasses override just the events they act on.
 */
package video;

import android.graphics.Bitmap;

import com.velmeria.video.LMVideoMgr;

public abstract class VideoEventListener implements LMVideoMgr.LMVideoEvents{
    protected String TAG = getClass().getSimpleName() + "#";

    @Override
    public void onVideoSessionStarted(int code) {
        log("启动视频会话结果：" + code);
    }

    @Override
    public void onVideoDisplayStarted(long ssrc, int code) {
        log("视频播放（输入）结果：" + code);
    }

    @Override
    public void onVideoCaptureStopped() {
        log("视频捕获（输出）结束");
    }

    @Override
    public void onVideoDisplayStopped(long ssrc) {
        log("视频播放（输入）结束");
    }


    @Override
    public void onVideoSessionStopped() {
        log("视频会话结束");
    }

    @Override
    public void onVideoNetworkState(long ssrc, int state) {
        log("#onVideoNetworkState->streamSsrc:" + ssrc + "->state:" + state);
    }

    @Override
    public void onDisplayingImageCaptured(long ssrc, Bitmap bitmap) {
        log("视频播放截图完成");
    }

    /**
     * Empty by default, so the base class gives no output; a subclass overrides it, using TAG if
     * wanted, to record the messages.
     */
    protected void log(String text){

    }
}
