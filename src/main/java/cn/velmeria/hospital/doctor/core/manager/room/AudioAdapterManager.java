package cn.velmeria.hospital.doctor.core.manager.room;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.manager.BaseManager;
import cn.velmeria.phoneplus.audioadapter.model.AudioAdapter;
import cn.velmeria.phoneplus.audioadapter.model.AudioConfig;

/**
 * 音频适配管理
 * <p>
 * Holds the audio parameters of this device (what the recorder and the room audio use) and
 * switches the system audio for the rooms by mode name:
 * <ul>
 * <li>"processIncall": call mode, before joining a room;</li>
 * <li>"afterVoice": back to call mode once the room's voice is up;</li>
 * <li>"speakerOn" / "speakerOff": loudspeaker on or off;</li>
 * <li>"reset": normal mode with the loudspeaker off, on leaving a room.</li>
 * </ul>
 * Unknown names are logged and ignored.
 */
public class AudioAdapterManager extends BaseManager {

    private static final String TAG = "AudioAdapterManager";

    /**
     * 默认参数：无均衡，16k 采样，语音通话录音源和通话音频流
     */
    private static final String DEFAULT_EQUALIZER_VALUE = "";
    private static final String DEFAULT_SAMPLING_RATES = "16000";

    private AudioAdapter audioAdapter;

    /**
     * 当前设备的音频适配参数
     */
    public synchronized AudioAdapter getAudioAdapter() {
        if (audioAdapter == null) {
            audioAdapter = new AudioAdapter(new AudioConfig(DEFAULT_EQUALIZER_VALUE, DEFAULT_SAMPLING_RATES,
                    MediaRecorder.AudioSource.VOICE_COMMUNICATION, AudioManager.STREAM_VOICE_CALL));
        }
        return audioAdapter;
    }

    public void setMode(String mode) {
        AudioManager audioManager = (AudioManager) AppApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        Logger.logI(TAG, "setMode:" + mode);
        switch (mode) {
            case "processIncall":
            case "afterVoice":
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                break;
            case "speakerOn":
                audioManager.setSpeakerphoneOn(true);
                break;
            case "speakerOff":
                audioManager.setSpeakerphoneOn(false);
                break;
            case "reset":
                audioManager.setSpeakerphoneOn(false);
                audioManager.setMode(AudioManager.MODE_NORMAL);
                break;
            default:
                Logger.logI(TAG, "unknown mode:" + mode);
                break;
        }
    }
}
