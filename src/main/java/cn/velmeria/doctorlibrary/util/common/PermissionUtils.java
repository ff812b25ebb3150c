/*
 * Probes whether the camera and microphone can actually be used, by opening each device on an
 * AppAsyncTask and reporting one boolean to a callback. testCamera and testMicrophone run on their
 * own. test chains them, starting the microphone probe only once the camera result has arrived. It
 * fills one map keyed by PERMISSION_CAMERA and PERMISSION_MICROPHONE and then calls back once with
 * it.
 */
package cn.velmeria.doctorlibrary.util.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioRecord;

import cn.velmeria.doctorlibrary.util.UtilStatus;
import cn.velmeria.doctorlibrary.util.thread.AppAsyncTask;
import cn.velmeria.doctorlibrary.util.thread.AsyncResult;

import com.calrovio.MaxAmplitudeChangeListener;
import com.calrovio.MsgAudioRecord;

import java.io.File;
import java.util.HashMap;

public class PermissionUtils {

    /**
     * Keys of the map handed to OnAllPermissionState.onAllState by test.
     */
    public static String PERMISSION_CAMERA = "permission_camera";
    public static String PERMISSION_MICROPHONE = "permission_microphone";

    /**
     * Receives true when the probed device could be opened and used, false otherwise.
     */
    public interface OnPermissionState{
        void onState(boolean isNormal);
    }

    /**
     * Receives the map filled by test, holding one entry per probed device.
     */
    public interface OnAllPermissionState{
        void onAllState(HashMap<String, Boolean> permissionMap);
    }

    /**
     * Reports false without trying when the package manager lacks FEATURE_CAMERA; otherwise it
     * reports whether Camera.open() returned without throwing.
     */
    public static void testCamera(final Context context, final OnPermissionState callback){
        AppAsyncTask<Boolean> task = new AppAsyncTask<Boolean>() {
            @Override
            protected void runOnBackground(AsyncResult<Boolean> result) {
                boolean isNormal = true;
                if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                    Camera mCamera = null;
                    try {
                        mCamera = android.hardware.Camera.open();
                    } catch (Exception e) {
                        e.printStackTrace();
                        isNormal = false;
                    }finally {
                        // Releases the camera as soon as the probe is over, so the probe does not
                        // keep holding the device.
                        if (mCamera != null) mCamera.release();
                    }
                } else {
                    isNormal = false;
                }
                result.setData(isNormal);
            }

            @Override
            protected void runOnUIThread(AsyncResult<Boolean> result) {
                // Hands the callback the value that runOnBackground stored in the AsyncResult.
                callback.onState(result.getData());
            }
        };
        task.execute();
    }

    /**
     * Counts the microphone as working only if recording starts and a sample read after a short
     * wait holds non-zero data.
     */
    public static void testMicrophone(final OnPermissionState callback){
        AppAsyncTask<Boolean> task = new AppAsyncTask<Boolean>() {
            @Override
            protected void runOnBackground(AsyncResult<Boolean> result) {
                boolean isNormal;
                MsgAudioRecord audioRecord = new MsgAudioRecord(0);
                try {
                    audioRecord.setListener(new MaxAmplitudeChangeListener() {

                        @Override
                        public void onPrepare() {
                        }

                        @Override
                        public void onMaxAmplitudeChanged(int maxAmplitude) {
                        }
                    }, 80);
                    // Records into the app cache directory under a name made from the current time
                    // in milliseconds. A return of 0 together with RECORDSTATE_RECORDING is taken
                    // as a started recording.
                    int ret = audioRecord.start(UtilStatus.getApplication().getCacheDir().getAbsolutePath() + File.separator,String.valueOf(System.currentTimeMillis()));
                    if (ret == 0 && audioRecord.aRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                        try {
                            // Waits 400 ms before reading, so the recorder has time to gather
                            // samples.
                            Thread.sleep(400);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // 640 / 2 gives a 320-byte buffer.
                        byte[] data = new byte[640 / 2];
                        audioRecord.aRecord.read(data, 0, data.length);
                        audioRecord.aRecord.stop();
                        audioRecord.cancle();

                        audioRecord.release();
                        int sumVolume = 0;
                        // Sums the signed bytes. For example, 320 zero bytes sum to 0, so isNormal
                        // becomes false.
                        for (int i = 0; i < data.length; i++) {
                            sumVolume += data[i];
                        }
                        isNormal = sumVolume != 0;
                    } else {
                        isNormal = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isNormal = false;
                } finally {
                    // Stops and releases the recorder on paths that leave it still recording, such
                    // as an exception thrown after start.
                    if (null != audioRecord && audioRecord.isRecording()) {
                        audioRecord.cancle();
                        audioRecord.release();
                    }
                }
                result.setData(isNormal);
            }

            @Override
            protected void runOnUIThread(AsyncResult<Boolean> result) {
                callback.onState(result.getData());
            }
        };
        task.execute();
    }

    /**
     * Runs the two probes one after the other, not in parallel. The camera is released before the
     * microphone probe starts, and the map is written from one callback at a time.
     */
    public static void test(final Context context, final OnAllPermissionState callback){
        HashMap<String, Boolean> permissionMap = new HashMap<>();
        testCamera(context, new OnPermissionState() {
            @Override
            public void onState(boolean isNormal) {
                permissionMap.put(PERMISSION_CAMERA, isNormal);
                testMicrophone(new OnPermissionState() {
                    @Override
                    public void onState(boolean isNormal) {
                        permissionMap.put(PERMISSION_MICROPHONE, isNormal);
                        // Reached only after both entries have been put into the map.
                        callback.onAllState(permissionMap);
                    }
                });
            }
        });
    }

}
