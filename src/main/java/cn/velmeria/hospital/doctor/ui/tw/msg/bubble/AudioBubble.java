/*
 * Renders a voice message bubble with a play-animation icon and a duration label, and plays or
 * stops the clip when tapped. onAttachBubble must run before any click, because it sets the icon,
 * the animation and the local path that playback and stopping use. Playback goes through the
 * shared audio manager held by MsgManager. That manager exposes the current data source and
 * bubble, so a tap on another bubble can stop the one that is playing. If the clip is not found
 * under the local audio directory, binding starts a download to the expected path.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.bubble;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.executor.AppExecutors;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.doctor.core.manager.storage.SdManager;
import cn.velmeria.hospital.doctor.core.manager.tw.MsgManager;
import cn.velmeria.hospital.doctor.ui.tw.msg.sender.AudioMsgSender;

import java.io.File;

public class AudioBubble extends BubbleContent {


    AnimationDrawable animationDrawable;

    ImageView frame_image;
    String localPath;
    String fileName;
    String localFileName;

    public AudioBubble(MsgInfo msgInfo) {
        super(msgInfo);
    }

    @Override
    public View onAttachBubble(LayoutInflater inflater, View convertView, ViewGroup bubble_container) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_bubble_audio, bubble_container, false);
        }
        frame_image = convertView.findViewById(R.id.palying_icon);
        // The icon's background must be an AnimationDrawable. The methods below start and stop
        // this frame animation.
        animationDrawable = (AnimationDrawable) frame_image.getBackground();

        MsgManager msgManager = AppApplication.getInstance().getManager(MsgManager.class);

        fileName = getMsgInfo().getMsgPayload().getString("p");
        localFileName = getMsgInfo().getMsgPayload().getString("lp");
        // When "lp" is empty, the local name is derived from the remote name and written back into
        // the payload so later binds reuse it. For example, "abc" becomes "abc.amr".
        if (localFileName.length() == 0) {
            localFileName = fileName + ".amr";
            getMsgInfo().getMsgPayload().put("lp", localFileName);
        }
        String localDir = SdManager.getInstance().getImgTxAudioPath();

        localPath = localDir + localFileName;
        File localFile = new File(localPath);
        // A missing file, or one under 6 bytes, counts as not downloaded and is fetched again. The
        // result callback does nothing.
        if (localFile.exists() == false || localFile.length() < 6L) {
            msgManager.getMsgAudioManager().getAudioFromWeb(fileName, localPath, getMsgInfo().getSenderId(), (niceVoiceInfo, code) -> {
            });
        }
        // The "vt" value is truncated to a whole number, so 12.7 shows as 12".
        int vt = (int) getMsgInfo().getMsgPayload().getDouble("vt", 0);
        TextView voiceTimeView = convertView.findViewById(R.id.audio_second_vt);
        voiceTimeView.setText(Integer.toString(vt) + "\"");
        return convertView;
    }

    public void animationStart() {
        animationDrawable.start();
    }

    public void animationStop() {
        animationDrawable.stop();
        // Resetting to frame 0 leaves the icon on its first frame instead of wherever the
        // animation stopped.
        animationDrawable.selectDrawable(0);
    }

    @Override
    public void onBubbleClick(final Context context) {
        super.onBubbleClick(context);
        final MsgManager msgManager = AppApplication.getInstance().getManager(MsgManager.class);
        // There are three cases. If nothing is playing, this clip starts. If this clip is playing,
        // it stops. If another clip is playing, that clip and its animation stop, and then this
        // clip is replayed.
        if (msgManager.getMsgAudioManager().isPlaying() == false) {
            play(context, getMsgInfo().getSenderId());
        } else {
            if (msgManager.getMsgAudioManager().dataSource.equals(localPath)) {
                msgManager.getMsgAudioManager().stop();
                animationStop();
            } else {//点击不同的气泡
                msgManager.getMsgAudioManager().curBubble.animationStop();
                msgManager.getMsgAudioManager().stop();
                AppExecutors.getInstance().getNetworkExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The wait runs on the network executor; the replay is then posted
                            // back to the UI thread.
                            Thread.sleep(100);
                            frame_image.post(() -> play(context, getMsgInfo().getSenderId()));
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });


            }
        }
        // Replaced on every tap. When invoked, it stops the animation of the bubble it is given.
        msgManager.getMsgAudioManager().listener = (bubble, name) -> {
            bubble.animationStop();
        };
    }

    private void play(final Context context, final int aid) {
        final MsgManager msgManager = AppApplication.getInstance().getManager(MsgManager.class);
        msgManager.getMsgAudioManager().play(context
                , this
                , fileName
                , localPath
                , aid
                , (audioPlayer, result) -> {
                });
        // The animation starts as soon as play is requested, without waiting for the play result.
        animationStart();
    }

    @Override
    public void onDetachBubble() {

    }

    @Override
    public void onResendMessage() {
        new AudioMsgSender(getMsgInfo().getLocalId()).start();
    }
}
