package cn.velmeria.hospital.doctor.ui.dutyclinic.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.common.AudioPlayer;
import app.config.ServerConfig;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyPrognoteDataInfo;
import cn.velmeria.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Voice materials of a disease course record. Each voice file URL is the file-server base followed
 * by the item's material path, like the pictures of {@link DCDutyDataUploadPicAdapter}. The voice
 * row and its delete icon report taps to the child-click listener; the screen then calls
 * {@link #playVoice(int, ImageView)} for the row.
 */
public class DCDutyDataUploadVoiceAdapter extends BaseQuickAdapter<DCDutyPrognoteDataInfo, BaseViewHolder> {

    private final AudioPlayer audioPlayer;
    private boolean deleteEnabled = false;
    /**
     * Icon of the row now playing, so its animation can be stopped when another row starts.
     */
    private ImageView playingIcon;

    public DCDutyDataUploadVoiceAdapter(AudioPlayer audioPlayer, int layoutResId, List<DCDutyPrognoteDataInfo> data) {
        super(layoutResId, data);
        this.audioPlayer = audioPlayer;
    }

    @Override
    protected void convert(BaseViewHolder helper, DCDutyPrognoteDataInfo item) {
        // The value, when present, is the length of the recording in seconds.
        helper.setText(R.id.item_dc_duty_data_up_load_voice_tv, StringUtils.isEmpty(item.getDataVal()) ? "" : item.getDataVal() + "\"");
        helper.setGone(R.id.item_dc_duty_data_up_load_voice_del_iv, deleteEnabled);
        helper.addOnClickListener(R.id.item_dc_duty_data_up_load_voice_ll, R.id.item_dc_duty_data_up_load_voice_del_iv);
    }

    /**
     * This only affects rows bound after the call.
     */
    public void setDeleteEnabled(boolean deleteEnabled) {
        this.deleteEnabled = deleteEnabled;
    }

    /**
     * Plays the voice of the row, animating its icon while it plays. Tapping the row that is
     * playing stops it. Nothing happens without a player or an item at the position.
     */
    public void playVoice(int position, ImageView icon) {
        DCDutyPrognoteDataInfo item = getItem(position);
        if (audioPlayer == null || item == null) {
            return;
        }
        String path = ServerConfig.getDfs3035Base() + item.getMaterialPic();
        stopIcon(playingIcon);
        if (audioPlayer.isPlaying(path)) {
            audioPlayer.stop();
            playingIcon = null;
            return;
        }
        playingIcon = icon;
        startIcon(icon);
        audioPlayer.play(path, mp -> {
            // Only the row that started this playback is reset; a later row keeps its animation.
            if (playingIcon == icon) {
                stopIcon(icon);
                playingIcon = null;
            }
        });
    }

    private static void startIcon(ImageView icon) {
        if (icon == null) {
            return;
        }
        icon.setImageResource(R.drawable.ic_animation_voice);
        Drawable drawable = icon.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    private static void stopIcon(ImageView icon) {
        if (icon == null) {
            return;
        }
        Drawable drawable = icon.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
        icon.setImageResource(R.mipmap.ic_audio_voice_4);
    }
}
