package cn.velmeria.phoneplus.audioadapter.model;

/**
 * 音频适配 of the device the app runs on: its audio parameters.
 */
public class AudioAdapter {

    private final AudioConfig audioConfig;

    public AudioAdapter(AudioConfig audioConfig) {
        this.audioConfig = audioConfig;
    }

    public AudioConfig getAudioConfig() {
        return audioConfig;
    }
}
