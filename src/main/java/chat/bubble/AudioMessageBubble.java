/*
 * Renders a voice-message bubble and drives its playback through the shared message store that
 * MsgManager holds. createView resolves the remote key and the local file name from the payload
 * and builds a path under the audio directory. It starts a download when that file is absent or
 * shorter than six bytes, and it shows the duration in seconds. onAttached, run on a tap, toggles
 * playback: it starts this clip, stops it if it is the one playing, or stops another bubble's clip
 * and starts this one after a short delay. All audio bubbles share the store's playing path,
 * current bubble and finish callback.
 */
package chat.bubble;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.manager.imtext.MsgManager;

import storage.StorageManager;

import app.executor.AppExecutors;
import app.message.send.VoiceMessageSender;

import java.io.File;
import java.io.IOException;

public class AudioMessageBubble extends MessageBubble {
    /**
     * Payload "p" value, used as the download key and, when "lp" is empty, as the base of the
     * local file name.
     */
    String url;
    /**
     * Full path under the audio directory; onAttached compares it with the store's filePath to
     * tell whether this bubble is the one playing.
     */
    String localPath;
    String fileName;
    ImageView icon;
    /**
     * Frame animation taken from the icon's background in createView, so startAnimation and
     * stopAnimation depend on createView having run first.
     */
    AnimationDrawable animation;

    public AudioMessageBubble(MsgInfo msgInfo) {
        super(msgInfo);
    }

    @Override
    public View createView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_bubble_audio, parent, false);
        }
        // These fields are refreshed on every bind because convertView may be a view recycled from
        // another bubble.
        icon = convertView.findViewById(R.id.palying_icon);
        animation = (AnimationDrawable) icon.getBackground();
        MsgManager manager = AppApplication.getInstance().getManager(MsgManager.class);
        url = getMsgInfo().getMsgPayload().getString("p");

        fileName= getMsgInfo().getMsgPayload().getString("lp");
        // When the payload has no local name, one is derived from the remote key, so "abc" gives
        // "abc.amr". It is written back so later binds reuse the same file.
        if (fileName.length() == 0) {
            fileName = url + ".amr";
            getMsgInfo().getMsgPayload().put("lp", fileName);
        }

        localPath = StorageManager.getInstance().getAudioDir() + fileName;
        File localAudio = new File(localPath);
        // Downloads only when the canonical path stays inside the audio directory and the file is
        // missing or below 6 bytes.
        if (isInAudioDir(localPath) && (!localAudio.exists() || localAudio.length() < 6)) {
            manager.getMsgStore().downloadAndPlay(url,
                    localPath,
                    getMsgInfo().getSenderId(),
                    AudioMessageBubble::onDownloaded);
        }
        TextView time = convertView.findViewById(R.id.audio_second_vt);
        // The "vt" value is a double truncated toward zero, so 3.9 shows as 3"; a missing value
        // defaults to 0 and shows 0".
        int timeLength = (int) getMsgInfo().getMsgPayload().getDouble("vt", 0);
        time.setText(Integer.toString(timeLength) + "\"");
        return convertView;
    }

    private static void onDownloaded(boolean success, String path) {

    }

    /**
     * Canonicalizes both the audio directory and the path, which resolves ".." segments. The
     * prefix check appends a trailing separator so that a sibling such as ".../audio2/x" does not
     * match ".../audio". Returns false for null or when canonicalization throws.
     */
    private static boolean isInAudioDir(String path) {
        if (path == null) {
            return false;
        }
        try {
            String base = new File(StorageManager.getInstance().getAudioDir()).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Static entry point used by the runnable that onAttached posts to the main thread.
     */
    static void startPlayFromDownload(AudioMessageBubble bubble, Context context, int serverId) {
        bubble.startDownloadAndPlay(context, serverId);
    }

    private static void onDownloadFailed(boolean success, String path) {

    }

    /**
     * Passes this bubble to the store's play so the store can later stop this bubble's animation,
     * then starts the icon animation at once. Nothing happens for paths outside the audio
     * directory.
     */
    private void startDownloadAndPlay(Context context, int serverId) {
        if (!isInAudioDir(localPath)) {
            return;
        }
        AppApplication.getInstance().getManager(MsgManager.class).getMsgStore().play(context, this, url, localPath, serverId, AudioMessageBubble::onDownloadFailed);
        startAnimation();
    }

    public void startAnimation() {
        animation.start();
    }

    public void stopAnimation() {
        animation.stop();
        // Reselecting frame 0 returns the icon to its first frame instead of leaving it on
        // whichever frame was showing.
        animation.selectDrawable(0);
    }

    @Override
    public void onAttached(final Context context) {
        super.onAttached(context);

        MsgManager manager = AppApplication.getInstance().getManager(MsgManager.class);
        // Three cases, keyed on the store's state: nothing is playing, this bubble's file is
        // playing, or another file is playing.
        if (!manager.getMsgStore().isPlaying()) {
            startDownloadAndPlay(context, getMsgInfo().getSenderId());
        } else if (manager.getMsgStore().filePath.equals(localPath)) {
            // 正在播放当前语音，停止播放
            manager.getMsgStore().stopPlayer();
            // Tapping the bubble whose clip is playing acts as a stop, and the icon resets.
            stopAnimation();
        } else {
            // 正在播放其他语音，停止后再播放当前语音
            manager.getMsgStore().message.stopAnimation();
            manager.getMsgStore().stopPlayer();
            // The 100 ms wait runs on a network executor thread rather than the UI thread. The
            // restart is then posted back to the main looper because it starts a view animation.
            AppExecutors.getInstance().getNetworkExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(100);
                        new Handler(Looper.getMainLooper()).post(() ->
                                startPlayFromDownload(AudioMessageBubble.this, context, getMsgInfo().getSenderId()));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // The finish callback is reassigned on every tap, so the bubble tapped last owns it; it is
        // invoked with a bubble argument and stops that bubble's animation.
        manager.getMsgStore().callback = AudioMessageBubble::onPlayFinished;
    }

    private static void onPlayFinished(AudioMessageBubble bubble, String path) {
        bubble.stopAnimation();
    }

    @Override
    public void reportRead() {
        // Builds a voice sender keyed by the message's local id and sends it.
        VoiceMessageSender sender = new VoiceMessageSender(getMsgInfo().getLocalId());
        sender.send();
    }

    @Override
    public void recycle() {

    }
}
