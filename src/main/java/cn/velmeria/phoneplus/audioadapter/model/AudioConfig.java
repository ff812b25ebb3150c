package cn.velmeria.phoneplus.audioadapter.model;

/**
 * 音频适配参数 of one device: what the recorder and the call audio use.
 */
public class AudioConfig {

    /** 均衡器参数 */
    private String equalizerValue;
    /** 采样率 */
    private String samplingRates;
    /** 录音源, a MediaRecorder.AudioSource value */
    private int recordSourceType;
    /** 音频流类型, an AudioManager stream type */
    private int streamType;

    public AudioConfig(String equalizerValue, String samplingRates, int recordSourceType, int streamType) {
        this.equalizerValue = equalizerValue;
        this.samplingRates = samplingRates;
        this.recordSourceType = recordSourceType;
        this.streamType = streamType;
    }

    public String getEqualizerValue() {
        return equalizerValue;
    }

    public String getSamplingRates() {
        return samplingRates;
    }

    public int getRecordSourceType() {
        return recordSourceType;
    }

    public int getStreamType() {
        return streamType;
    }
}
