/*
 * Keeps one lazily created instance and switches the platform's voice output between the
 * loudspeaker and the earpiece.
 */
package cn.velmeria.hospital.doctor.core.manager.common;

import android.content.Context;
import android.media.AudioManager;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.doctor.core.AppApplication;

/**
 * 音频设备：房间内扬声器与听筒的切换
 */
public class AudioDeviceManager {

    private static final String TAG = "AudioDeviceManager";

    /**
     * volatile lets the double-checked locking in getInstance see a fully built instance.
     */
    private static volatile AudioDeviceManager instance;

    private AudioDeviceManager() {
    }

    public static AudioDeviceManager getInstance() {
        if (instance == null) {
            synchronized (AudioDeviceManager.class) {
                if (instance == null) {
                    instance = new AudioDeviceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Routes the room's voice to the loudspeaker (true) or to the earpiece (false).
     */
    public void setSpeakerOn(boolean speakerOn) {
        AudioManager audioManager = (AudioManager) AppApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        // getSystemService may return null; the routing is then left as it was.
        if (audioManager == null) {
            return;
        }
        // The in-communication mode is set before the speakerphone switch so that the choice
        // applies to voice-call routing; both are set again on every call.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(speakerOn);
        Logger.I(TAG, "setSpeakerOn:" + speakerOn);
    }
}
