/*
 * Probes whether the microphone and a given camera can be used right now by briefly acquiring
 * them. checkMicrophone starts a short recording and reads one buffer, returning 1 on success or a
 * negative code. checkCamera opens the camera, reads and writes back its parameters, and reports
 * whether that worked. Each path releases the device before returning.
 */
package device;

import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class DeviceCheck {

    /**
     * 检测麦克风是否可用.
     *
     * @return -1没有权限, -2被占用, 1可用
     */
    public static int checkMicrophone() {
        int bufSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // Uses 44.1 kHz mono 16-bit PCM, the same settings used to compute bufSize.
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, 44100,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, 100 * bufSize);
        short[] shorts = new short[bufSize];
        try {
            audioRecord.startRecording();
        } catch (Exception e) {
            // Any exception on start is reported as -2, the code the Javadoc gives for an occupied
            // device, after the recorder is released.
            audioRecord.release();
            return -2;
        }
        /**
         * 未处于录音状态.
         */
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            // Starting without an exception but not reaching the recording state counts as no
            // permission and returns -1.
            audioRecord.stop();
            audioRecord.release();
            return -1;
        }

        /**
         * 根据开始录音判断是否有录音权限.
         */
        if (audioRecord.read(shorts, 0, bufSize) <= 0) {
            // A read that returns zero or a negative error code gives -2.
            audioRecord.stop();
            audioRecord.release();
            return -2;
        }

        audioRecord.stop();
        audioRecord.release();
        return 1;
    }

    /**
     * 检测摄像头是否可用
     */
    public static synchronized boolean checkCamera(int cameraId) {
        // Any exception while opening or configuring the camera turns this false; synchronized
        // stops two checks from contending for the camera at once.
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open(cameraId);
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            e.printStackTrace();
            isCanUse = false;
        } finally {
            // Released in finally, so the camera is freed whether or not setup failed.
            if (mCamera != null) {
                mCamera.release();
            }
        }
        return isCanUse;
    }

}
